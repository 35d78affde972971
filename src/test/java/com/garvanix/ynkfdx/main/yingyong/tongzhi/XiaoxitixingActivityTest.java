/*
 * Loads the logged-in student's notices into XiaoxitixingActivity's list and checks the first
 * three rows' label and circle colour. The colour is checked both by rasterising the view and by
 * reading its GradientDrawable. The first test then opens a row's detail screen. The second test
 * starts without a login, so the request fails; the error text appears and the notice line becomes
 * visible.
 */
package com.garvanix.ynkfdx.main.yingyong.tongzhi;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.garvanix.ynkfdx.R;
import com.garvanix.ynkfdx.TestSupport;
import com.garvanix.ynkfdx.main.yingyong.tongzhi.connection.XiaoxitixingConnection;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class XiaoxitixingActivityTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.freshPortal();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void noticesOfTheStudentWithColouredCircles() throws Exception {
        // Without this login the request fails, as the second test shows.
        TestSupport.login("20260001", "123456");
        final XiaoxitixingActivity a = Robolectric.setupActivity(XiaoxitixingActivity.class);
        final RecyclerView list = a.findViewById(R.id.xiaoxitixing_recycle);
        // Waits for five notices in the adapter and more than two attached rows, since the loop
        // below reads three children.
        TestSupport.waitFor(() -> list.getAdapter().getItemCount() == 5 && list.getChildCount() > 2);
        assertEquals(View.GONE, a.findViewById(R.id.notice).getVisibility());
        String[] labels = {"其他", "学院", "宿管审核"};
        int[] colours = {0xFFFF6E02, 0xFF46A3FF, 0xFFFF6E02};
        for (int i = 0; i < 3; i++) {
            TextView circle = list.getChildAt(i).findViewById(R.id.tzgg_item_circle_tv);
            assertEquals(labels[i], circle.getText().toString());
            // The bitmap takes the circle view's laid-out size; NATIVE graphics mode makes draw()
            // write real pixels, and the test samples a point on the centre column one eighth down
            // from the top.
            Bitmap b = Bitmap.createBitmap(circle.getWidth(), circle.getHeight(), Bitmap.Config.ARGB_8888);
            circle.draw(new Canvas(b));
            assertEquals(colours[i], b.getPixel(b.getWidth() / 2, b.getHeight() / 8));
            // The background must be a GradientDrawable whose colour matches the sampled pixel.
            assertEquals(colours[i], ((GradientDrawable) circle.getBackground()).getColor().getDefaultColor());
        }
        assertTrue(TestSupport.shows(list, "新生入学体检须知"));
        TestSupport.threadsEnd(XiaoxitixingConnection.class);
        list.getChildAt(1).performClick();
        // The detail screen is built from the intent the row click started, and it must show its
        // title.
        XiangqingActivity detail = Robolectric.buildActivity(XiangqingActivity.class,
                shadowOf(a).getNextStartedActivity()).setup().get();
        assertTrue(TestSupport.shows(detail.getWindow().getDecorView(), "通知公告详情"));
    }

    @Test
    public void failureShowsTheNoticeLineAndASnackbar() throws Exception {
        final XiaoxitixingActivity a = Robolectric.setupActivity(XiaoxitixingActivity.class);
        // The failure message arrives asynchronously, so the test polls for it before checking the
        // notice line.
        TestSupport.waitFor(() -> TestSupport.shows(a.getWindow().getDecorView(), "用户不存在!"));
        assertEquals(View.VISIBLE, a.findViewById(R.id.notice).getVisibility());
    }
}
