/*
 * Declares an empty public class with no fields, methods or behavior.
 */
package net.elvafen.chuwei.ui.first;

public class FirstFragment {
}
