package com.wellato.integration.params;

import java.util.List;

/**
 * Interface to define a named custom metadata definition with a list of elements
 * 
 *
 */
public interface CustomMetadata {

	abstract void setElements(List<Object> elements);

	/**
	 * Takes a single Object per call, not a list.
	 */
	abstract void addElements(Object elements);

	abstract List<Object> getElements();

	abstract String getName();

	abstract void setName(String name);

}
