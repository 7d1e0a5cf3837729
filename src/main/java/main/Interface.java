/*
 * Declares a class whose only member is a private Image field.
 */
package main;

import java.awt.Image;

public class Interface {

	private Image mirror_Display;
}
