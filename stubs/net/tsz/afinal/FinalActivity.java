// Stand-in for afinal's FinalActivity: initInjectedView fills the activity's @ViewInject(id, click) fields by reflection.
package net.tsz.afinal;

import android.app.Activity;
import android.view.View;

import net.tsz.afinal.annotation.view.ViewInject;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Not an Activity here, unlike afinal's, which injects from its own setContentView; call this
 * after the content view is set.
 */
public class FinalActivity {

    public static void initInjectedView(final Activity activity) {
        try {
            for (Field field : activity.getClass().getDeclaredFields()) {
                ViewInject inject = field.getAnnotation(ViewInject.class);
                if (inject == null) {
                    continue;
                }
                View view = activity.findViewById(inject.id());
                field.setAccessible(true);
                field.set(activity, view);
                if (inject.click().length() > 0) {
                    final Method method = activity.getClass().getMethod(inject.click(), View.class);
                    view.setOnClickListener(v -> {
                        try {
                            method.invoke(activity, v);
                        } catch (Exception e) {
                            throw new RuntimeException(e);
                        }
                    });
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }
}
