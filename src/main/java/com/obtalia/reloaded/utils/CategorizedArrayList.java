/*
 * Groups items under string category names, with one Category per name whose items keep their
 * insertion order. getCategories lists the groups, and getCategorized flattens them into a single
 * list in which each name is followed by its items. Without a comparator, the category order
 * follows Hashtable enumeration and is unspecified; the comparator overloads sort the categories
 * first.
 */
package com.obtalia.reloaded.utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.Hashtable;

public class CategorizedArrayList<T> {

	Hashtable<String, Category> hashCategories = new Hashtable<String, Category>();

	/**
	 * The first use of a name creates its Category, and later items append to the same list.
	 * Hashtable rejects null keys, so a null categoryName throws NullPointerException.
	 */
	public void addItem(String categoryName, T item) {
		if (hashCategories.containsKey(categoryName)) {
			Category category = hashCategories.get(categoryName);
			category.getItems().add(item);
		} else {
			Category category = new Category();
			category.getItems().add(item);
			category.setName(categoryName);
			hashCategories.put(categoryName, category);
		}
	}

	/**
	 * Non-static inner class, so it shares the element type T of the enclosing list.
	 */
	public class Category {
		String name;

		public String getName() {
			return name;
		}

		public void setName(String categoryName) {
			this.name = categoryName;
		}

		ArrayList<T> items = new ArrayList<T>();

		public ArrayList<T> getItems() {
			return items;
		}
	}

	public ArrayList<Category> getCategories() {
		ArrayList<Category> categories = new ArrayList<Category>();

		Enumeration<String> keys = hashCategories.keys();
		if (keys == null) {
			return categories;
		}

		while (keys.hasMoreElements()) {
			String categoryName = keys.nextElement();
			categories.add(hashCategories.get(categoryName));
		}
		return categories;
	}

	public ArrayList<Category> getCategories(
			Comparator<Category> categoryComperator) {
		ArrayList<Category> categories = new ArrayList<Category>();

		Enumeration<String> keys = hashCategories.keys();
		while (keys.hasMoreElements()) {
			String categoryName = keys.nextElement();
			categories.add(hashCategories.get(categoryName));
		}

		Collections.sort(categories, categoryComperator);

		return categories;
	}

	/**
	 * Example: adding ("a",x), ("b",y) and ("a",z) yields "a", x, z, "b", y, with the two groups
	 * in hashtable order.
	 */
	public ArrayList<Object> getCategorized() {
		ArrayList<Object> categorized = new ArrayList<Object>();

		Enumeration<String> keys = hashCategories.keys();
		while (keys.hasMoreElements()) {
			String categoryName = keys.nextElement();
			categorized.add(categoryName);

			Category category = hashCategories.get(categoryName);
			for (int i = 0; i < category.getItems().size(); i++) {
				categorized.add(category.getItems().get(i));
			}
		}
		return categorized;
	}

	public ArrayList<Object> getCategorized(
			Comparator<Category> categoryComperator) {
		ArrayList<Category> categories = getCategories(categoryComperator);

		ArrayList<Object> categorized = new ArrayList<Object>();

		for (int h = 0; h < categories.size(); h++) {
			String categoryName = categories.get(h).getName();
			categorized.add(categoryName);

			// Names are unique keys, so this lookup returns the same Category as
			// categories.get(h).
			Category category = hashCategories.get(categoryName);
			for (int i = 0; i < category.getItems().size(); i++) {
				categorized.add(category.getItems().get(i));
			}
		}

		return categorized;
	}
}
