/*
 * Abstract base holding a username and password as public final fields. Subclasses render them as
 * a proxy header line and as a header name/value array.
 */
package com.melvirex.duowan.mobile.framework;

public abstract class Credentials {
  public final String username;

  public final String password;

  public Credentials(String username, String password) {
    super();
    this.username = username;
    this.password = password;
  }

  public abstract String getProxyAuthHeader();

  public abstract String[] toHeaders();

}
