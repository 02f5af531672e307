/* Stand-in for the adapter framework that loads this adapter: only what the adapter uses. */
package com.wellato.adapter.metadata.model;

public enum RelationType {
    ONE_TO_MANY
}
