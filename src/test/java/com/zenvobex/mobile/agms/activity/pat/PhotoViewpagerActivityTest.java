package com.zenvobex.mobile.agms.activity.pat;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.yalantis.ucrop.entity.LocalMedia;
import com.zenvobex.mobile.agms.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PhotoViewpagerActivityTest {

    private static PhotoViewpagerActivity open(boolean isNeedDel) {
        ArrayList<LocalMedia> media = new ArrayList<>();
        for (String name : new String[]{"a.jpg", "b.jpg", "c.jpg"}) {
            media.add(new LocalMedia("/sdcard/Pictures/" + name));
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhotoViewpagerActivity.class)
                .putExtra("selectMedia", media).putExtra("position", 1).putExtra("isNeedDel", isNeedDel);
        return Robolectric.buildActivity(PhotoViewpagerActivity.class, intent).setup().get();
    }

    @SuppressWarnings("unchecked")
    @Test
    public void deleteRemovesThePageAndReturnsTheRest() {
        PhotoViewpagerActivity activity = open(true);
        TextView counter = activity.findViewById(R.id.tvPageNum);
        ViewPager pager = activity.findViewById(R.id.viewpager);
        assertEquals(1, pager.getCurrentItem());
        activity.findViewById(R.id.photo_bt_del).performClick();
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals((pager.getCurrentItem() + 1) + "/2", counter.getText().toString());

        pager.getChildAt(0).performClick(); // a tap on the photo closes
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        List<LocalMedia> rest = (List<LocalMedia>) shadowOf(activity).getResultIntent().getSerializableExtra("selectMedia");
        assertEquals("/sdcard/Pictures/a.jpg", rest.get(0).getPath());
        assertEquals("/sdcard/Pictures/c.jpg", rest.get(1).getPath());
    }

    @Test
    public void deleteIsHiddenUnlessAsked() {
        assertEquals(View.GONE, open(false).findViewById(R.id.photo_bt_del).getVisibility());
    }
}
