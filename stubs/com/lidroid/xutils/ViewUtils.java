// Stand-in for xUtils 2 view injection: sets @ContentView, fills @ViewInject fields and wires @OnClick/@OnItemClick
// methods by reflection, over the handler's class and its superclasses up to the android/java ones.
package com.lidroid.xutils;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;

import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lidroid.xutils.view.annotation.event.OnItemClick;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class ViewUtils {

    public static void inject(Activity activity) {
        ContentView contentView = activity.getClass().getAnnotation(ContentView.class);
        if (contentView != null) {
            activity.setContentView(contentView.value());
        }
        inject(activity, activity.getWindow().getDecorView());
    }

    public static void inject(final Object handler, View root) {
        for (Class<?> c = handler.getClass(); !c.getName().startsWith("android.") && !c.getName().startsWith("java.");
                c = c.getSuperclass()) {
            // Only @ViewInject fields are filled in this stub, whereas xUtils 2 also fills
            // @ResInject fields.
            for (Field field : c.getDeclaredFields()) {
                ViewInject inject = field.getAnnotation(ViewInject.class);
                View view = inject == null ? null : root.findViewById(inject.value());
                if (view != null) {
                    field.setAccessible(true);
                    try {
                        field.set(handler, view);
                    } catch (IllegalAccessException e) {
                        throw new RuntimeException(e);
                    }
                }
            }
            // Only @OnClick and @OnItemClick methods are wired in this stub, whereas xUtils 2 also
            // wires other event annotations, such as @OnLongClick.
            for (final Method method : c.getDeclaredMethods()) {
                method.setAccessible(true);
                OnClick onClick = method.getAnnotation(OnClick.class);
                for (int id : onClick == null ? new int[0] : onClick.value()) {
                    View view = root.findViewById(id);
                    if (view != null) {
                        view.setOnClickListener(v -> call(method, handler, v));
                    }
                }
                OnItemClick onItemClick = method.getAnnotation(OnItemClick.class);
                for (int id : onItemClick == null ? new int[0] : onItemClick.value()) {
                    View view = root.findViewById(id);
                    if (view != null) {
                        ((AdapterView<?>) view).setOnItemClickListener(
                                (parent, v, position, rowId) -> call(method, handler, parent, v, position, rowId));
                    }
                }
            }
        }
    }

    private static void call(Method method, Object handler, Object... args) {
        try {
            method.invoke(handler, args);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
