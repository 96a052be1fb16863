package com.intellij.openapi.actionSystem;

/**
 * Stand-in for the IDE's typed key into an action's data context.
 */
public final class DataKey<T> {

	private final String name;

	private DataKey(String name) {
		this.name = name;
	}

	public static <T> DataKey<T> create(String name) {
		return new DataKey<T>(name);
	}

	public String getName() {
		return name;
	}
}
