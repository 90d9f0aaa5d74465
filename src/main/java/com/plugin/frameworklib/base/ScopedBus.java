/*
 * Keeps a set of subscribers and mirrors them onto the default EventBus only between resumed() and
 * paused(), so the owner must call those two from its lifecycle. Objects registered while paused
 * are held and registered at the next resumed().
 */
package com.plugin.frameworklib.base;

import java.util.HashSet;
import java.util.Set;

import de.greenrobot.event.EventBus;

/**
 * 跟随页面生命周期的EventBus：对象只在页面resumed期间注册到默认总线
 */
public class ScopedBus {

	private final EventBus bus = EventBus.getDefault();

	private final Set<Object> objects = new HashSet<Object>();

	private boolean active;

	public void register(Object obj) {
		objects.add(obj);
		// The isRegistered checks here and below keep an object from being registered twice, which
		// EventBus rejects.
		if (active && !bus.isRegistered(obj)) {
			bus.register(obj);
		}
	}

	public void unregister(Object obj) {
		// Works in either state and drops the object for good.
		objects.remove(obj);
		if (bus.isRegistered(obj)) {
			bus.unregister(obj);
		}
	}

	public void paused() {
		active = false;
		for (Object obj : objects) {
			if (bus.isRegistered(obj)) {
				bus.unregister(obj);
			}
		}
	}

	public void resumed() {
		active = true;
		for (Object obj : objects) {
			if (!bus.isRegistered(obj)) {
				bus.register(obj);
			}
		}
	}
}
