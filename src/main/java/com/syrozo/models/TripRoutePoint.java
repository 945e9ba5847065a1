package com.syrozo.models;

/**
 * A point of a driven route, sent by TripService.finishTrip. Nothing in the app builds one.
 */
public class TripRoutePoint {
}
