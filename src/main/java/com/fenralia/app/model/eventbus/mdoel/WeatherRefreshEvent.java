package com.fenralia.app.model.eventbus.mdoel;

/** Asks the weather views to fetch the weather again (e.g. after a new location fix). */
public class WeatherRefreshEvent {
}
