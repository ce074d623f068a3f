/*
 * Pairs a map Marker with a string id; both start null and are stored and returned unchanged.
 */
package com.bradano.broker.bean;

import com.baidu.mapapi.map.Marker;

public class MapMarkerBean {

	private Marker MapMarker;
	private String id;

	public Marker getMapMarker() {
		return MapMarker;
	}

	public void setMapMarker(Marker mapMarker) {
		MapMarker = mapMarker;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

}
