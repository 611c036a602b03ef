package cn.com.pritarel.myprinter.ui.scanpic;

import static cn.com.pritarel.myprinter.Host.idle;
import static cn.com.pritarel.myprinter.Host.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import cn.com.pritarel.myprinter.R;
import cn.com.pritarel.myprinter.bean.ImageInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class AlbumActivityTest {

    private AlbumActivity album;

    @Before
    public void setUp() throws Exception {
        DeviceMedia.install();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A real 4 x 4 PNG lets the picker decode each file as an image.
        ImageIO.write(new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB), "png", png);
        // Change times of 1000, 1001 and 1002 seconds order the files; DeviceMedia answers newest
        // first, so b.png, then shot.png, then a.png.
        DeviceMedia.add("DCIM/Camera/a.png", png.toByteArray(), 1000);
        DeviceMedia.add("Pictures/Screenshots/shot.png", png.toByteArray(), 1001);
        DeviceMedia.add("DCIM/Camera/b.png", png.toByteArray(), 1002);
        // The selection list and the pick limit go in as extras, like the album's caller would
        // pass them.
        album = Robolectric.buildActivity(AlbumActivity.class, new Intent(RuntimeEnvironment.getApplication(), AlbumActivity.class)
                .putParcelableArrayListExtra("selectedImglist", new ArrayList<ImageInfo>())
                .putExtra(AlbumActivity.KEY_DO_SELECT_PIC_NUM, 9)).setup().get();
        // The album fills its title only after loading the media, so the tests wait for it.
        until(() -> album.binding.tvTitle.getText().length() > 0);
    }

    /**
     * A RecyclerView has no children before layout; an exact 480 x 2000 pass creates them.
     * getChildAt matches the adapter position only while the list is not scrolled.
     */
    private static View cell(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);
        return list.getChildAt(position);
    }

    private static List<String> names(Intent result) {
        List<String> names = new ArrayList<>();
        // The result list comes back under "selectImgList", not the "selectedImglist" key used for
        // the input.
        for (ImageInfo image : result.<ImageInfo>getParcelableArrayListExtra("selectImgList")) {
            names.add(image.getFile().getName());
        }
        return names;
    }

    @Test
    public void picturesOfAnotherFolderArePickedAndReturned() {
        assertEquals("Camera", album.binding.tvTitle.getText().toString());
        // Camera holds a.png and b.png, so it shows two cells.
        assertEquals(2, album.binding.rcvPictures.getAdapter().getItemCount());

        album.binding.tvTitle.performClick();
        assertEquals(View.VISIBLE, album.binding.rcvFolders.getVisibility());
        // The folder list shows Camera at 0 and Screenshots at 1, as the title check below
        // confirms.
        cell(album.binding.rcvFolders, 1).performClick();
        idle();
        assertEquals("Screenshots", album.binding.tvTitle.getText().toString());
        assertEquals(View.GONE, album.binding.rcvFolders.getVisibility());
        assertEquals(1, album.binding.rcvPictures.getAdapter().getItemCount());
        // The select mark inside the cell picks the picture; a tap on the cell itself opens the
        // preview instead.
        cell(album.binding.rcvPictures, 0).findViewById(R.id.tv_scan_pic_select).performClick();
        assertEquals("1", album.binding.tvDoneNum.getText().toString());
        album.binding.tvDone.performClick();

        // Done ends the album with result code 1 and the picked files.
        assertEquals(1, shadowOf(album).getResultCode());
        assertEquals(List.of("shot.png"), names(shadowOf(album).getResultIntent()));
        assertTrue(album.isFinishing());
    }

    @Test
    public void aPicturePickedInThePreviewIsReturnedByTheAlbum() {
        // Cell 1 of Camera is a.png, because the newer b.png comes first.
        cell(album.binding.rcvPictures, 1).performClick();
        Intent opened = shadowOf(album).getNextStartedActivity();
        assertEquals(AlbumPreviewActivity.class.getName(), opened.getComponent().getClassName());
        AlbumPreviewActivity preview = Robolectric.buildActivity(AlbumPreviewActivity.class, opened).setup().get();
        // The preview moves to the tapped page after a short delay, so 150 ms pass before the
        // pager is read.
        idle(150);
        assertEquals(1, preview.binding.viewPager.getCurrentItem());

        preview.binding.tvSelectedImg.performClick();
        assertEquals("1", preview.binding.tvSelectedImg.getText().toString());
        preview.binding.tvDone.performClick();
        // The preview returns code 101, and receiveResult hands that to the album as its activity
        // result.
        assertEquals(101, shadowOf(preview).getResultCode());
        shadowOf(album).receiveResult(opened, 101, shadowOf(preview).getResultIntent());

        // On the preview's 101 result the album finishes at once with code 1 and the picture that
        // was picked in the preview.
        assertEquals(1, shadowOf(album).getResultCode());
        assertEquals(List.of("a.png"), names(shadowOf(album).getResultIntent()));
        assertTrue(album.isFinishing());
    }

    @Test
    public void previewOpenedWithOriginalsOnShowsTheSizeOfThePicture() {
        cell(album.binding.rcvPictures, 0).findViewById(R.id.tv_scan_pic_select).performClick();
        // The original-size box is set before the preview opens, so the preview must carry it
        // over.
        album.binding.cbOrigin.setChecked(true);
        cell(album.binding.rcvPictures, 1).performClick();
        AlbumPreviewActivity preview = Robolectric.buildActivity(AlbumPreviewActivity.class,
                shadowOf(album).getNextStartedActivity()).setup().get();
        idle(150);

        assertTrue(preview.binding.cbOrigin.isChecked());
        // With the box on, the preview's label adds the picture's size in parentheses.
        assertTrue(preview.binding.cbOrigin.getText().toString().contains("("));
    }
}
