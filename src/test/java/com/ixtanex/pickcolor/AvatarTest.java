/*
 * Robolectric tests of the avatar flow on the profile tab. A tap asks for permissions, a dialog
 * offers the camera or the gallery, and the chosen result is then sent to a crop screen. The
 * helpers play the other side: they answer permission requests with the granted state, write the
 * picture a camera or crop screen would have written, and return results to the main screen.
 * Checks cover the shown bitmap width and the avatarName column.
 */
package com.ixtanex.pickcolor;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.View;

import com.ixtanex.pickcolor.adapter.FragmentAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.idleMainLooper;

@RunWith(RobolectricTestRunner.class)
public class AvatarTest {

    /**
     * Extra keys carried by the framework's permission request intent, used to read the requested
     * names and return the results.
     */
    private static final String PERMISSION_NAMES = "android.content.pm.extra.REQUEST_PERMISSIONS_NAMES";
    private static final String PERMISSION_RESULTS = "android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS";
    private MainActivity main;
    private View avatar;

    @Before
    public void setUp() {
        // Each test starts with a session for amy and the profile tab open.
        TestApp.loggedIn("amy");
        openMine();
    }

    private void openMine() {
        main = Robolectric.setupActivity(MainActivity.class);
        idleMainLooper();
        ViewPager pager = main.findViewById(R.id.pager);
        // Page 1 is the profile fragment, and user_img is the view that is tapped.
        avatar = ((FragmentAdapter) pager.getAdapter()).getItem(1).getView().findViewById(R.id.user_img);
    }

    /** Answers the last permission request as the system does, with what the app has been granted. */
    private void answerPermissions() {
        // Answers each requested name with checkSelfPermission, so only the permissions the test
        // granted come back as granted.
        ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        String[] names = request.intent.getStringArrayExtra(PERMISSION_NAMES);
        int[] results = new int[names.length];
        for (int i = 0; i < results.length; i++) {
            results[i] = main.checkSelfPermission(names[i]);
        }
        shadowOf(main).receiveResult(request.intent, Activity.RESULT_OK,
                new Intent().putExtra(PERMISSION_NAMES, names).putExtra(PERMISSION_RESULTS, results));
    }

    /**
     * Item 0 is the camera and item 1 the gallery, as the tests below use them.
     */
    private void tapAvatarAndChoose(int item) {
        avatar.performClick();
        answerPermissions();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, item, item);
    }

    /** Hands a result back for the screen the app opened last, after the picture that screen writes. */
    private Intent answer(String picture, int resultCode, Intent data) throws Exception {
        ShadowActivity.IntentForResult opened = shadowOf(main).getNextStartedActivityForResult();
        if (picture != null) {
            // Writes a 32x16 JPEG under the given name in external storage before the result is
            // delivered, so the app finds the file when it reacts.
            try (FileOutputStream out = new FileOutputStream(new File(Environment.getExternalStorageDirectory(), picture))) {
                Bitmap.createBitmap(32, 16, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
        }
        shadowOf(main).receiveResult(opened.intent, resultCode, data);
        // Returns the intent that was opened, so a test can read what it carried, such as the
        // picked URI.
        return opened.intent;
    }

    /**
     * The shown bitmap's width identifies the test picture: 32 means the written file is
     * displayed.
     */
    private int shownWidth() {
        return ((BitmapDrawable) ((de.hdodenhof.circleimageview.CircleImageView) avatar).getDrawable()).getBitmap().getWidth();
    }

    private String avatarName() {
        // Null when no avatar has been stored for amy.
        return DatabaseUtils.stringForQuery(TestApp.db().getReadableDatabase(), "select avatarName from User where name = ?", new String[]{"amy"});
    }

    @Test
    public void cameraThenCropShowsAndStoresTheAvatarAndItShowsAgain() throws Exception {
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        tapAvatarAndChoose(0);
        // The camera result writes fileImg.jpg, and the app must then open the crop screen.
        Intent crop = answer("fileImg.jpg", Activity.RESULT_OK, null);
        assertEquals("com.android.camera.action.CROP", shadowOf(main).peekNextStartedActivityForResult().intent.getAction());
        // The crop result writes avatar.jpg, which is then shown, stored by name and left as the
        // only picture, with the camera file deleted.
        answer("avatar.jpg", Activity.RESULT_OK, null);
        assertEquals(32, shownWidth());
        assertEquals("avatar.jpg", avatarName());
        assertFalse(new File(Environment.getExternalStorageDirectory(), "fileImg.jpg").exists());

        // A fresh main screen asks for permissions again, then shows the stored avatar.
        openMine();
        answerPermissions();
        assertEquals(32, shownWidth());
    }

    @Test
    public void aRefusedPermissionOpensNothingAndACancelledCropFromTheGalleryChangesNothing() throws Exception {
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        // Without the camera permission, the tap shows no choice dialog.
        avatar.performClick();
        answerPermissions();
        assertNull(ShadowDialog.getLatestDialog());

        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        tapAvatarAndChoose(1);
        Uri picked = Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "picked.jpg"));
        assertEquals(Intent.ACTION_PICK, shadowOf(main).peekNextStartedActivityForResult().intent.getAction());
        // The gallery returns a picked URI, and the crop screen opened next must carry it.
        answer("picked.jpg", Activity.RESULT_OK, new Intent().setData(picked));
        // Cancelling the crop stores no name and keeps the previous avatar, so the width is not
        // 32.
        assertEquals(picked, answer(null, Activity.RESULT_CANCELED, null).getData());
        assertNull(avatarName());
        assertTrue(shownWidth() != 32);
    }
}
