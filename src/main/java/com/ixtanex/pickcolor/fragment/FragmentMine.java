/*
 * Shows the signed-in user's profile: avatar, name, sex and age, with buttons to the info, tool
 * and collect screens and a logout button. The username kept in shared preferences selects a row
 * in the User table of the local PickColor.db database; that row supplies the stored avatar file
 * name and the sex and age, which are re-read on each resume. Tapping the avatar, once permissions
 * are granted, offers camera or gallery, and either result is sent to a square crop. The cropped
 * image is shown, written to avatar.jpg in external storage and recorded as the user's avatar
 * name. Request codes tell the permission requests and activity results apart.
 */
package com.ixtanex.pickcolor.fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.ixtanex.pickcolor.R;
import com.ixtanex.pickcolor.activity.CollectActivity;
import com.ixtanex.pickcolor.activity.LoginActivity;
import com.ixtanex.pickcolor.activity.ToolActivity;
import com.ixtanex.pickcolor.activity.UserInfoActivity;
import com.ixtanex.pickcolor.database.DatabaseHelper;
import com.ixtanex.pickcolor.utils.L;
import com.ixtanex.pickcolor.utils.ShareUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public class FragmentMine extends Fragment{
    private View view;
    private Button mInfoBtn;
    private Button mToolBtn;
    private Button mCollectBtn;
    private Button mLogoutBtn;
    private CircleImageView mAvatarCircleImageView;
    private TextView mAgeTextView;
    private TextView mSexTextView;
    private TextView mUsernameTextView;

    /**
     * Hold the last values read by setUserInfo; if no row matches the username, they keep their
     * previous values, starting at the initial ones set here.
     */
    String sex = "";
    int age = 0;

    private SQLiteDatabase mSQLiteDatabase;
    private DatabaseHelper mDatabaseHelper;
    private Context mContext;
    /**
     * SETAVATAR and INITDIALOGAVATAR tag permission requests: the first for showing a saved
     * avatar, the second for opening the avatar picker. onRequestPermissionsResult branches on
     * them.
     */
    private static final int SETAVATAR = 10;
    private static final int INITDIALOGAVATAR = 11;
    /**
     * Name of the file the camera writes its photo to, in the external storage root.
     */
    public static final String PHOTO_IMAGE_FILE_NAME = "fileImg.jpg";
    /**
     * Set once a SETAVATAR request is refused; while true, later view creation skips the request
     * and shows the default image. The flag belongs to this fragment instance only.
     */
    private boolean isDeniedPermission = false;
    /**
     * Request codes for startActivityForResult: camera capture, gallery pick and crop, in the
     * order the flow uses them.
     */
    public static final int CAMERA_REQUEST_CODE = 100;
    public static final int PICTURE_REQUEST_CODE = 101;
    public static final int RESULT_REQUEST_CODE = 102;
    /**
     * Set only after a camera capture, so the crop result step deletes the camera file but never a
     * picked gallery image.
     */
    private File tempFile = null;
    private AlertDialog.Builder avatarDialog;
    /**
     * Crop output location; set in startPhotoZoom and read when the crop result arrives.
     */
    private Uri uritempFile;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_mine, null);
        mContext = view.getContext();
        mAvatarCircleImageView = view.findViewById(R.id.user_img);
        mInfoBtn = view.findViewById(R.id.btn_info);
        mToolBtn = view.findViewById(R.id.btn_tool);
        mCollectBtn = view.findViewById(R.id.btn_collect);
        mLogoutBtn = view.findViewById(R.id.btn_logout);
        // The avatar is loaded only if the database names a file and that file exists in external
        // storage; otherwise the default image is shown.
        String avatarName = queryAvatar();
        if (avatarName != null && isAvatarFileExist(avatarName)) {
            // On Android 6 and later, storage access is requested first and setAvatar runs from
            // the permission callback once both permissions are granted; earlier versions load the
            // avatar directly.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !isDeniedPermission) {
                String[] permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_EXTERNAL_STORAGE};
                requestPermissions(permissions, SETAVATAR);
            } else if(isDeniedPermission) {
                mAvatarCircleImageView.setImageResource(R.mipmap.l);
            } else {
                setAvatar();
            }
        } else {
            mAvatarCircleImageView.setImageResource(R.mipmap.l);
        }

        mAvatarCircleImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Camera is requested along with storage because the picker can take a photo; the
                // dialog opens only if all three are granted.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    String[] permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.CAMERA};
                    requestPermissions(permissions, INITDIALOGAVATAR);
                } else {
                    initDialogAvatar();
                }
            }
        });

        mInfoBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(),UserInfoActivity.class);
                startActivity(intent);
            }
        });

        mToolBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(),ToolActivity.class);
                startActivity(intent);
            }
        });

        mCollectBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(),CollectActivity.class);
                startActivity(intent);
            }
        });

        mLogoutBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Logout clears the login flag and the stored user fields, then opens the login
                // screen and finishes the host activity.
                ShareUtils.putBoolean(mContext, "isLogin", false);
                ShareUtils.deleShare(mContext, "username");
                ShareUtils.deleShare(mContext, "age");
                ShareUtils.deleShare(mContext, "sex");
                Intent intent = new Intent(mContext, LoginActivity.class);
                startActivity(intent);
                getActivity().finish();
            }
        });
        return view;
    }

    /**
     * Builds a file URI from the external storage root and the avatar name, queried again from the
     * database, then decodes and shows it. If decoding yields null, the current image stays, and
     * an IOException is only printed.
     */
    private void setAvatar() {
        String avatarFilePath = "file://" + Environment.getExternalStorageDirectory().getPath() + "/" + queryAvatar();
        Bitmap bm = null;
        try {
            InputStream inputStream = mContext.getContentResolver().openInputStream(Uri.parse(avatarFilePath));
            bm = BitmapFactory.decodeStream(inputStream);
            inputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (bm != null) {
            mAvatarCircleImageView.setImageBitmap(bm);
        }
    }

    private boolean isAvatarFileExist(String avatarName) {
        File file=new File(Environment.getExternalStorageDirectory(), avatarName);
        return file.exists();
    }

    @SuppressLint("Range")
    private String queryAvatar() {
        mDatabaseHelper = new DatabaseHelper(getContext(),"PickColor.db",null,1);
        mSQLiteDatabase = mDatabaseHelper.getWritableDatabase();
        String avatarPath = null;
        Cursor cursor = null;
        try {
            cursor = mSQLiteDatabase.query("User", null, "name = ?", new String[]{ShareUtils.getString(mContext,"username","")}, null, null, null);
            if (cursor.moveToFirst()) {
                do {
                    avatarPath = cursor.getString(cursor.getColumnIndex("avatarName"));
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {

        } finally {
            cursor.close();
            mDatabaseHelper.close();
        }
        return avatarPath;
    }

    private void initDialogAvatar() {
        final String[] items = {getString(R.string.take_photo_string), getString(R.string.photo_string)};
        avatarDialog = new AlertDialog.Builder(getContext());
        avatarDialog.setTitle(R.string.modify_avatar_string).setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                // Positions follow the items array: 0 is the camera entry, 1 the gallery entry.
                if (which == 0) {
                    toCamera();
                } else if (which == 1){
                    toPicture();
                }
            }
        }).show();
    }

    private void toCamera() {
        Intent intentCamera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The full-size photo goes to a fixed file in the storage root; onActivityResult rebuilds
        // the same path to find it.
        intentCamera.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Environment.getExternalStorageDirectory(), PHOTO_IMAGE_FILE_NAME)));
        startActivityForResult(intentCamera, CAMERA_REQUEST_CODE);
    }

    private void toPicture() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        // Any image MIME type may be picked; the chosen URI comes back in the result intent's
        // data.
        intent.setType("image/*");
        startActivityForResult(intent, PICTURE_REQUEST_CODE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled capture, pick or crop ends the flow here with nothing changed.
        if (resultCode != Activity.RESULT_CANCELED) {
            switch (requestCode) {
                case CAMERA_REQUEST_CODE:
                    // tempFile is set here so that the later crop result can delete the camera
                    // photo.
                    tempFile = new File(Environment.getExternalStorageDirectory(), PHOTO_IMAGE_FILE_NAME);
                    startPhotoZoom(Uri.fromFile(tempFile));
                    break;
                case PICTURE_REQUEST_CODE:
                    startPhotoZoom(data.getData());
                    break;
                case RESULT_REQUEST_CODE:
                    if (uritempFile != null) {
                        L.d("222:" + uritempFile.toString());
                        // The cropped image replaces the avatar, and the camera photo, if any, is
                        // deleted afterwards.
                        saveImageToView(uritempFile);
                        if (tempFile != null) {
                            tempFile.delete();
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }

    private void startPhotoZoom(Uri uri) {
        // A null URI is logged and stops the flow before cropping.
        if (uri == null) {
            L.e("uri ==null");
            return;
        }
        L.d("uri !=null");
        // Requests a crop with a 1 to 1 aspect ratio and 320 by 320 output, written as JPEG to
        // avatar.jpg in the storage root.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 320);
        intent.putExtra("outputY", 320);
        // Kept in uritempFile because the crop result is read from this path, not from the
        // returned intent.
        uritempFile = Uri.parse("file://" +  Environment.getExternalStorageDirectory().getPath() + "/" + "avatar.jpg");
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uritempFile);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        startActivityForResult(intent, RESULT_REQUEST_CODE);
    }

    /**
     * Decodes the cropped file and shows it, then sets avatarName to avatar.jpg in the current
     * user's row so that the next queryAvatar finds it. SQLite matches table names regardless of
     * case, so "user" here is the same User table read elsewhere. The update runs only if reading
     * the stream raises no IOException.
     */
    private void saveImageToView(Uri uri) {
        if (uri != null) {
            Bitmap bm = null;
            try {
                InputStream inputStream = getActivity().getContentResolver().openInputStream(uri);
                bm = BitmapFactory.decodeStream(inputStream);
                inputStream.close();
                mAvatarCircleImageView.setImageBitmap(bm);
                mDatabaseHelper = new DatabaseHelper(getContext(),"PickColor.db",null,1);
                mSQLiteDatabase = mDatabaseHelper.getWritableDatabase();
                ContentValues values = new ContentValues();
                values.put("avatarName","avatar.jpg");
                mSQLiteDatabase.update("user", values, "name = ?", new String[] {ShareUtils.getString(mContext,"username","")});
                mDatabaseHelper.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloaded on every resume, so values changed while another screen was open appear on
        // return.
        setUserInfo(view);
    }

    @SuppressLint("Range")
    private void setUserInfo(View view) {
        mDatabaseHelper = new DatabaseHelper(getContext(),"PickColor.db",null,1);
        mSQLiteDatabase = mDatabaseHelper.getWritableDatabase();
        String username = ShareUtils.getString(getContext(),"username","");
        Cursor cursor = mSQLiteDatabase.query("User",null,"name = ?", new String[] {username},null,null,null);
        if (cursor.moveToFirst()) {
            do {
                sex = cursor.getString(cursor.getColumnIndex("sex"));
                age = cursor.getInt(cursor.getColumnIndex("age"));
            }while(cursor.moveToNext());
        }
        cursor.close();
        mDatabaseHelper.close();
        mAgeTextView = view.findViewById(R.id.txuage);
        mSexTextView = view.findViewById(R.id.txusex);
        mUsernameTextView = view.findViewById(R.id.tv_username);

        mUsernameTextView.setText(username);
        mSexTextView.setText(sex);
        // The age is converted to text because setText with an int would treat it as a string
        // resource id.
        mAgeTextView.setText(String.valueOf(age));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == SETAVATAR) {
            // Both storage permissions must come back granted. Anything else, including an empty
            // result from a cancelled request, sets isDeniedPermission so that later view creation
            // does not ask again.
            if (grantResults.length == 2 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                setAvatar();
            } else {
                isDeniedPermission = true;
            }
        } else if (requestCode == INITDIALOGAVATAR) {
            // All three permissions must be granted to open the picker. A refusal leaves the
            // dialog closed and sets no flag, so the next tap asks again.
            if (grantResults.length == 3 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED && grantResults[2] == PackageManager.PERMISSION_GRANTED){
                initDialogAvatar();
            }
        }
    }
}
