/*
 * Drives the photo pager activity under Robolectric with three generated 300×200 photos, opened on
 * the middle one. It checks that deleting removes a page and returns the remaining media as the
 * result, that a page displays its image once decoded, and that the delete button stays hidden
 * unless the intent asks for it. Each test builds its own activity through open, so no state is
 * shared between tests.
 */
package com.zenvobex.mobile.agms.activity.pat;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.yalantis.ucrop.entity.LocalMedia;
import com.zenvobex.mobile.agms.R;
import com.zenvobex.mobile.agms.utils.ImageUtilsTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static com.zenvobex.mobile.agms.ServerTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PhotoViewpagerActivityTest {

    /**
     * Builds and fully sets up the activity with the extras it reads: the media list under
     * "selectMedia", start index 1 (b.jpg), and the isNeedDel flag that decides whether deletion
     * is offered.
     */
    private static PhotoViewpagerActivity open(boolean isNeedDel) throws Exception {
        ArrayList<LocalMedia> media = new ArrayList<>();
        for (String name : new String[]{"a.jpg", "b.jpg", "c.jpg"}) {
            media.add(new LocalMedia(ImageUtilsTest.photo(name, 300, 200).getPath()));
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhotoViewpagerActivity.class)
                .putExtra("selectMedia", media).putExtra("position", 1).putExtra("isNeedDel", isNeedDel);
        return Robolectric.buildActivity(PhotoViewpagerActivity.class, intent).setup().get();
    }

    @SuppressWarnings("unchecked")
    @Test
    public void deleteRemovesThePageAndReturnsTheRest() throws Exception {
        PhotoViewpagerActivity activity = open(true);
        TextView counter = activity.findViewById(R.id.tvPageNum);
        ViewPager pager = activity.findViewById(R.id.viewpager);
        assertEquals(1, pager.getCurrentItem());
        activity.findViewById(R.id.photo_bt_del).performClick();
        // Deleting index 1 of three leaves two pages, a.jpg and c.jpg. The counter reads the
        // current index plus one over the new count, so it shows "1/2" or "2/2" depending on where
        // the pager lands.
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals((pager.getCurrentItem() + 1) + "/2", counter.getText().toString());

        pager.getChildAt(0).performClick(); // a tap on the photo closes
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The returned list must keep the original order, minus the deleted middle photo.
        List<LocalMedia> rest = (List<LocalMedia>) shadowOf(activity).getResultIntent().getSerializableExtra("selectMedia");
        assertTrue(rest.get(0).getPath().endsWith("/Pictures/a.jpg"));
        assertTrue(rest.get(1).getPath().endsWith("/Pictures/c.jpg"));
    }

    @Test
    public void pageShowsThePhoto() throws Exception {
        ImageView page = (ImageView) ((ViewPager) open(false).findViewById(R.id.viewpager)).getChildAt(0);
        waitFor(() -> page.getDrawable() != null); // Glide decodes the file in the background
    }

    @Test
    public void deleteIsHiddenUnlessAsked() throws Exception {
        assertEquals(View.GONE, open(false).findViewById(R.id.photo_bt_del).getVisibility());
    }
}
