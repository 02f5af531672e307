/* Stand-in for the adapter framework that loads this adapter: only what the adapter uses. */
package com.wellato.adapter.model;

import java.util.ArrayList;

public class EntityList extends ArrayList<Entity> {
    private static final long serialVersionUID = 1L;
}
