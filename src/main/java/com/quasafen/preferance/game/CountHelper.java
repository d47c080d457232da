/*
 * An empty public class with no fields, methods or state.
 */
package com.quasafen.preferance.game;

public class CountHelper {
}
