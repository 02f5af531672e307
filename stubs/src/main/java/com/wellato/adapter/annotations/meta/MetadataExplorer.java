/* Stand-in for the adapter framework that loads this adapter: only what the adapter uses. */
package com.wellato.adapter.annotations.meta;

public @interface MetadataExplorer {}
