/*
 * A stack or a queue, chosen at construction: MODE_LIFO uses a Stack, and any other mode uses an
 * ArrayList read first-in-first-out. Only the structure for the chosen mode is created, so every
 * method branches on the same mode field.
 */
package com.obtalia.reloaded.utils;

import java.util.ArrayList;
import java.util.Stack;

public class GenericContainer<T> {

	public static final int MODE_FIFO = 0;

	public static final int MODE_LIFO = 1;

	private Stack<T> stack;
	private ArrayList<T> buffer;
	private int mode = MODE_FIFO;

	public GenericContainer(int mode) {
		this.mode = mode;

		if (mode == MODE_LIFO)
			stack = new Stack<T>();
		else
			buffer = new ArrayList<T>();
	}

	public void push(T object) {
		if (mode == MODE_LIFO)
			stack.add(object);
		else
			buffer.add(object);
	}

	/**
	 * Removing index 0 shifts the remaining elements down. On an empty container, Stack.pop throws
	 * EmptyStackException and get(0) throws IndexOutOfBoundsException.
	 */
	public T pop() {
		if (mode == MODE_LIFO)
			return stack.pop();

		T object = buffer.get(0);
		buffer.remove(0);
		return object;
	}

	public int size() {
		if (mode == MODE_LIFO)
			return stack.size();
		return buffer.size();
	}
}
