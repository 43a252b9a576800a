// Stand-in for the Baidu map SDK's MyLocationData: the position of the location dot.
package com.baidu.mapapi.map;

public final class MyLocationData {

	final double latitude;
	final double longitude;

	MyLocationData(double latitude, double longitude) {
		this.latitude = latitude;
		this.longitude = longitude;
	}

	public static final class Builder {
		private double latitude, longitude;

		/**
		 * The stub ignores accuracy; the SDK draws an accuracy circle from it.
		 */
		public Builder accuracy(float accuracy) {
			return this;
		}

		public Builder latitude(double latitude) {
			this.latitude = latitude;
			return this;
		}

		public Builder longitude(double longitude) {
			this.longitude = longitude;
			return this;
		}

		public MyLocationData build() {
			return new MyLocationData(latitude, longitude);
		}
	}
}
