/*
 * Template for reading a file line by line. traverseFileByLine calls onTraverseStart, then
 * onHandleLine for each line until the end, BREAK or RETURN, and onTraverseFinish last unless some
 * step answered RETURN. An IOException goes to onError, whose RETURN also skips the finish step. A
 * subclass sets file before the call; while file is null nothing runs.
 */
package com.yy.base;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

/**
 * Reads {@link #file} line by line and hands each line to the subclass, which answers how to go
 * on: NOTHING or CONTINUE go on, BREAK stops reading, RETURN stops without the finish step.
 */
public abstract class FileHelper {

	public enum HandleAction {
		NOTHING, RETURN, CONTINUE, BREAK
	}

	protected File file = null;

	public abstract HandleAction onTraverseStart();

	public abstract HandleAction onHandleLine(String line);

	public abstract void onTraverseFinish();

	public abstract HandleAction onError();

	public void traverseFileByLine() {
		if (file == null || onTraverseStart() == HandleAction.RETURN) {
			return;
		}
		try {
			BufferedReader reader = new BufferedReader(new FileReader(file));
			try {
				String line;
				while ((line = reader.readLine()) != null) {
					HandleAction action = onHandleLine(line);
					if (action == HandleAction.RETURN) {
						return;
					} else if (action == HandleAction.BREAK) {
						break;
					}
				}
			} finally {
				// Closing in finally also covers the RETURN path out of the loop.
				reader.close();
			}
		} catch (IOException e) {
			if (onError() == HandleAction.RETURN) {
				return;
			}
		}
		onTraverseFinish();
	}
}
