/*
 * Walks the handler's class chain once, keeping the classes below the framework boundary, then
 * processes them base class first so that a subclass's binding to the same view wins. Activities
 * are searched across their whole window; other handlers are searched within the given view and
 * use its context for resources. Click methods are wrapped in a reflective listener that passes
 * the clicked view.
 */
package com.plugin.frameworklib.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.animation.AnimationUtils;

import com.plugin.frameworklib.view.annotation.ContentView;
import com.plugin.frameworklib.view.annotation.ResInject;
import com.plugin.frameworklib.view.annotation.ViewInject;
import com.plugin.frameworklib.view.annotation.event.OnClick;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * 注解注入：@ContentView设置布局，@ViewInject查找View，@ResInject读取资源，@OnClick绑定点击方法。
 * 处理对象所在类及其父类（到android/java的框架类为止）中声明的注解，父类先处理。
 */
public class ViewUtils {

	/**
	 * 注入Activity：有@ContentView时先setContentView（子类的优先），再在整个窗口中查找View
	 */
	public static void inject(Activity activity) {
		List<Class<?>> classes = handlerClasses(activity);
		for (int i = 0; i < classes.size(); i++) {
			// Classes run subclass first here, so the most derived @ContentView is used and the
			// rest are ignored. Without one, views are looked up in whatever content the activity
			// already has.
			ContentView contentView = classes.get(i).getAnnotation(ContentView.class);
			if (contentView != null) {
				activity.setContentView(contentView.value());
				break;
			}
		}
		// The activity is both the object whose fields are set and the source searched for views.
		injectObject(activity, classes, activity, activity);
	}

	/**
	 * 注入任意对象（Fragment、ViewHolder、自定义View等），在view中查找View
	 */
	public static void inject(Object handler, View view) {
		// The view's context is the one used for resource lookups.
		injectObject(handler, handlerClasses(handler), view, view.getContext());
	}

	/** 对象所在类及其应用层父类，子类在前 */
	private static List<Class<?>> handlerClasses(Object handler) {
		List<Class<?>> classes = new ArrayList<Class<?>>();
		// Stops at the first framework class, so a handler that is itself a framework type gives
		// an empty list and nothing is injected.
		for (Class<?> cls = handler.getClass(); cls != null && !isFrameworkClass(cls); cls = cls.getSuperclass()) {
			classes.add(cls);
		}
		return classes;
	}

	private static boolean isFrameworkClass(Class<?> cls) {
		String name = cls.getName();
		return name.startsWith("android.") || name.startsWith("androidx.") || name.startsWith("java.")
				|| name.startsWith("javax.") || name.startsWith("com.android.");
	}

	private static void injectObject(Object handler, List<Class<?>> classes, Object source, Context context) {
		// Walks backwards, base class first. When two classes bind the same view id, the
		// subclass's listener is set last and is the one kept.
		for (int i = classes.size() - 1; i >= 0; i--) {
			Class<?> cls = classes.get(i);
			for (Field field : cls.getDeclaredFields()) {
				ViewInject viewInject = field.getAnnotation(ViewInject.class);
				if (viewInject != null) {
					View view = findView(source, viewInject.value(), viewInject.parentId());
					// A view missing from this source leaves the field as it is.
					if (view != null) {
						setField(field, handler, view);
					}
					// A field that carries both annotations only gets the view.
					continue;
				}
				ResInject resInject = field.getAnnotation(ResInject.class);
				if (resInject != null) {
					// Resource fields are always assigned; a type not handled below assigns null.
					setField(field, handler, loadResource(context, resInject.type(), resInject.id()));
				}
			}
			for (Method method : cls.getDeclaredMethods()) {
				OnClick onClick = method.getAnnotation(OnClick.class);
				if (onClick == null) {
					continue;
				}
				// One listener is made per method and shared by every id that method lists.
				View.OnClickListener listener = new MethodClickListener(handler, method);
				for (int id : onClick.value()) {
					View view = findView(source, id, 0);
					if (view != null) {
						view.setOnClickListener(listener);
					}
				}
			}
		}
	}

	private static View findView(Object source, int id, int parentId) {
		if (parentId != 0) {
			// A parentId of 0 means search the whole source; otherwise the id is looked up inside
			// that parent, and a missing parent gives null.
			View parent = findView(source, parentId, 0);
			return parent == null ? null : parent.findViewById(id);
		}
		if (source instanceof Activity) {
			return ((Activity) source).findViewById(id);
		}
		// Any source that is not an Activity is treated as a View.
		return ((View) source).findViewById(id);
	}

	private static Object loadResource(Context context, ResType type, int id) {
		Resources res = context.getResources();
		switch (type) {
		case ANIMATION:
			return AnimationUtils.loadAnimation(context, id);
		case BOOLEAN:
			return res.getBoolean(id);
		case COLOR:
			return res.getColor(id);
		case COLOR_STATE_LIST:
			return res.getColorStateList(id);
		case DIMENSION:
			return res.getDimension(id);
		case DIMENSION_PIXEL_OFFSET:
			return res.getDimensionPixelOffset(id);
		case DIMENSION_PIXEL_SIZE:
			return res.getDimensionPixelSize(id);
		case DRAWABLE:
			return res.getDrawable(id);
		case INTEGER:
			return res.getInteger(id);
		case INT_ARRAY:
			return res.getIntArray(id);
		case STRING:
			return res.getString(id);
		case STRING_ARRAY:
			return res.getStringArray(id);
		case TEXT:
			return res.getText(id);
		case TEXT_ARRAY:
			return res.getTextArray(id);
		default:
			return null;
		}
	}

	private static void setField(Field field, Object handler, Object value) {
		try {
			// setAccessible lets private fields be injected. A value of the wrong type raises
			// IllegalArgumentException, which is not caught here.
			field.setAccessible(true);
			field.set(handler, value);
		} catch (IllegalAccessException e) {
			throw new RuntimeException("Cannot inject " + field, e);
		}
	}

	/** 点击时调用handler上的 m(View) 方法 */
	private static class MethodClickListener implements View.OnClickListener {

		private final Object handler;

		private final Method method;

		MethodClickListener(Object handler, Method method) {
			this.handler = handler;
			this.method = method;
			// Accessibility is set once, when the method is bound, not on every click.
			method.setAccessible(true);
		}

		@Override
		public void onClick(View v) {
			try {
				// The method must take a single parameter that accepts a View; any other signature
				// fails on the first click, not at injection.
				method.invoke(handler, v);
			} catch (IllegalAccessException e) {
				throw new RuntimeException("Cannot call " + method, e);
			} catch (InvocationTargetException e) {
				// The handler's own exception is rethrown as is, so a crash shows the real cause.
				Throwable cause = e.getCause();
				if (cause instanceof RuntimeException) {
					throw (RuntimeException) cause;
				}
				if (cause instanceof Error) {
					throw (Error) cause;
				}
				// Checked exceptions from the handler are wrapped, since onClick cannot declare
				// them.
				throw new RuntimeException(cause);
			}
		}
	}
}
