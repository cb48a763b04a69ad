package com.yy.wewatch.custom.view;

/**
 * Callback pair for a confirm-or-cancel choice on an item.
 */
public interface ItemActionListener {
	void onConfirm();
	void onCancel();
}
