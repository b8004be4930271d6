package com.android.baseline.framework.logic;

import java.util.ArrayList;

/**
 * The data of a list reply: a JSON array of items.
 */
public class ListEntry<T> extends ArrayList<T> {
}
