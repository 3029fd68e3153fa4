/*
 * Plain holder for a named section's title and body text.
 */
package org.rennobex.panduan.data;

public class Section {
	public String name;
	public String title;
	public String body;
}
