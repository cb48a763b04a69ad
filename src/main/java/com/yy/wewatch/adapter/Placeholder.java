/*
 * Empty final class with no fields or methods.
 */
package com.yy.wewatch.adapter;

final class Placeholder
{
}
