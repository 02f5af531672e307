/*
 * Describes a callable service of an integrated application and runs it. The platform reads the
 * annotated fields for the service's name, identity, and input and output types. When invoked, it
 * copies the caller's inputs into a new map, passes that map with this service, the connection
 * manager and the context to the adapter engine, and returns the result map the engine filled.
 * Both maps are built through prepareResultMap, so a subclass that overrides it changes both.
 */
package com.wellato.integration.metadata.model;

import com.google.gson.Gson;
import com.wellato.adapter.annotations.meta.Description;
import com.wellato.adapter.annotations.meta.DisplayName;
import com.wellato.adapter.annotations.meta.Name;
import com.wellato.adapter.annotations.meta.RuntimeInfo;
import com.wellato.adapter.annotations.service.Invoke;
import com.wellato.adapter.annotations.service.ServiceInput;
import com.wellato.adapter.annotations.service.ServiceOutput;
import com.wellato.adapter.annotations.service.ServiceType;
import com.wellato.adapter.model.Context;
import com.wellato.integration.adapter.IntegrationAdapterEngine;
import com.wellato.integration.connection.ApplicationConnectionManager;
import com.wellato.integration.exceptions.IntegrationAdapterException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@ServiceType(pluralName = "Services")
public class IntegrationService {

	@Name
	private String serviceName;

	@RuntimeInfo
	private String serviceId;

	@DisplayName
	private String displayName;

	@Description
	private String description;

	@RuntimeInfo
	private String applicationId;

	/**
	 * These start as empty lists, so callers can add types without a null check.
	 */
	@ServiceInput
	private List<Object> inputTypes = new ArrayList<>();

	@ServiceOutput
	private List<Object> outputTypes = new ArrayList<>();

	public String getServiceName() {
		return serviceName;
	}

	public void setServiceName(String serviceName) {
		this.serviceName = serviceName;
	}

	public String getServiceId() {
		return serviceId;
	}

	public void setServiceId(String serviceId) {
		this.serviceId = serviceId;
	}

	public String getDisplayName() {
		return displayName;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getApplicationId() {
		return applicationId;
	}

	public void setApplicationId(String applicationId) {
		this.applicationId = applicationId;
	}

	public List<Object> getInputTypes() {
		return inputTypes;
	}

	public void setInputTypes(List<Object> inputTypes) {
		this.inputTypes = inputTypes;
	}

	public List<Object> getOutputTypes() {
		return outputTypes;
	}

	public void setOutputTypes(List<Object> outputTypes) {
		this.outputTypes = outputTypes;
	}

	@Invoke
	public Map<String, Object> invoke(Map<String, Object> inputMap,
			ApplicationConnectionManager connectionProperties, Context context) throws IntegrationAdapterException {
		// Created before the call and passed in, so the engine writes its outputs into it; an
		// engine that adds nothing leaves it empty.
		Map<String, Object> result = prepareResultMap();
		Map<String,Object> newMap = prepareInputMap(inputMap);
		getIntegrationAdapterEngine(connectionProperties).invokeService(this, newMap, connectionProperties,context,result);
		return result;
	}

	protected Map<String, Object> prepareResultMap() {
		return new HashMap<>();
	}

	/**
	 * Map and List values become JSON strings via Gson, while other values, including null, are
	 * copied as they are, and the caller's map is left unchanged. For example, {count=3, tags=[a,
	 * b]} yields count still 3 and tags as the string ["a","b"]. The input map itself must be
	 * non-null.
	 */
	protected Map<String, Object> prepareInputMap(Map<String, Object> inputMap) {
		Map<String, Object> newMap = prepareResultMap();
		for (Map.Entry<String, Object> entry : inputMap.entrySet()) {
			if(entry.getValue() instanceof Map){
				newMap.put(entry.getKey(), new Gson().toJson(entry.getValue()));
				continue;
			}
			if(entry.getValue() instanceof List){
				newMap.put(entry.getKey(), new Gson().toJson(entry.getValue()));
				continue;
			}
			newMap.put(entry.getKey(), entry.getValue());
		}
		return newMap;
	}

	/**
	 * Protected so a subclass can supply a different engine for invoke.
	 */
	protected IntegrationAdapterEngine getIntegrationAdapterEngine(
			ApplicationConnectionManager connectionProperties) {
		return connectionProperties.getIntegrationAdapterEngine();
	}

}
