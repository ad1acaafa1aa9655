package net.melsavo.company;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import net.melsavo.company.modules.main.MainActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The README's start: opens the launcher MainActivity in Robolectric with the backend stand-in running and prints
 * what the first screen shows. Not part of the test run; started with {@code mvn -B test -Dtest=AppStart}.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    @BeforeClass
    public static void up() {
        TestSupport.backend();
    }

    @Test
    public void start() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, new Intent()).setup().get();
        TestSupport.waitFor(() -> !activity.findViewById(R.id.shop_loading).isShown());
        StringBuilder screen = new StringBuilder("\n=== " + activity.getTitle() + " ===\n");
        print(activity.getWindow().getDecorView(), "", screen);
        System.out.println(screen);
    }

    private static void print(View view, String indent, StringBuilder out) {
        if (!view.isShown()) return;
        String name = view.getClass().getSimpleName();
        String id = view.getId() > 0 && view.getId() >>> 24 == 0x7f ? " #" + view.getResources().getResourceEntryName(view.getId()) : "";
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(indent).append(name).append(id).append(": ").append(((TextView) view).getText()).append('\n');
        } else if (!id.isEmpty()) {
            out.append(indent).append(name).append(id).append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) print(group.getChildAt(i), indent + (id.isEmpty() ? "" : "  "), out);
        }
    }
}
