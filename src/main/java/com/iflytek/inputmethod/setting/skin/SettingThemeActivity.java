/*
 * Lets the user choose a keyboard background image, preview it and apply it as the theme. An image
 * comes from a built-in gallery entry, from the system picker with crop extras, or from the
 * camera. The camera writes to tempFile; on its result the page registers mediaReceiver and
 * broadcasts scan requests, and the receiver then posts message 3 to handler. The picker and the
 * crop intent both return under request code 1 with a bitmap in the "data" extra, which is
 * previewed and kept until confirm saves it under imageDir and applies it. Static methods give
 * other classes access to private members and steps.
 */
package com.iflytek.inputmethod.setting.skin;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentUris;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.ImageView;

import com.iflytek.inputmethod.pad.R;
import com.iflytek.util.BitmapUtils;

import java.io.File;
import java.util.ArrayList;

import unnamed.ImageSourceClickListener;
import unnamed.KeyboardSettings;
import unnamed.Logger;
import unnamed.DialogFactory;
import unnamed.ThemeGalleryAdapter;
import unnamed.ThemeHandler;
import unnamed.ThemeManager;

public class SettingThemeActivity extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener {

	private static final String TAG = SettingThemeActivity.class.getSimpleName();
	/**
	 * Resolved once when the class loads; it holds both the camera output and the saved theme
	 * image.
	 */
	private static File  imageDir = new File(Environment.getExternalStorageDirectory()+File.separator+"iFlyIME");

	private ImageView previewImage;
	private Gallery gallery;
	private Button confirmButton;
	private Button cancelButton;
	private Bitmap bitmap;
	/**
	 * Aspect ratio and output size for cropping, both taken from the preview's pixel size; they
	 * stay 0 until onItemClick or a configuration change reads them.
	 */
	private int cropWidth;
	private int cropHeight;
	/**
	 * Fixed name tmp.jpg, so each capture or saved image replaces the previous one.
	 */
	private File tempFile;
	private MediaActionReceiver mediaReceiver;
	private ProgressDialog progressDialog;

	/**
	 * Public so that MediaActionReceiver can post message 3 to it.
	 */
	public Handler handler = new ThemeHandler(this);

	public static ProgressDialog setProgressDialog(SettingThemeActivity activity, ProgressDialog dialog) {
		activity.progressDialog = dialog;
		return dialog;
	}

	public static void startCamera(SettingThemeActivity activity) {
		activity.launchCameraIntent();
	}

	public static String getTag() {
		return TAG;
	}

	public static void startImagePicker(SettingThemeActivity activity) {
		activity.pickImageFromGallery();
	}

	public static ProgressDialog getProgressDialog(SettingThemeActivity activity) {
		return activity.progressDialog;
	}

	public static void startCrop(SettingThemeActivity activity) {
		activity.cropCapturedImageFromProvider();
	}

	public static File getTempFile(SettingThemeActivity activity) {
		return activity.tempFile;
	}

	/**
	 * Builds a two-entry list, camera first and images second; ImageSourceClickListener gets this
	 * activity so it can act on the choice.
	 */
	private void showImageSourceDialog() {
		String[] items = new String[] {
				getResources().getString(R.string.from_camera),
				getResources().getString(R.string.from_images) };
		AlertDialog dlg = (AlertDialog) DialogFactory.createListDialog(this,
				getString(R.string.logo_menu_notify_action), items,
				new ImageSourceClickListener(this));
		dlg.show();
	}

	private void launchCameraIntent() {
		try {
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			Uri uri = Uri.fromFile(tempFile);
			// EXTRA_OUTPUT makes the camera app write the photo to tempFile, and request code 2
			// sends the result to the camera branch of onActivityResult.
			intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
			startActivityForResult(intent, 2);
		} catch (Exception e) {
			// A failure to start the camera, such as no app handling the intent, is only printed.
			e.printStackTrace();
		}
	}

	@SuppressWarnings("deprecation")
	private void cropCapturedImageFromProvider() {
		Cursor c = null;
		try {
			Uri imageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
			// Finds the captured photo in the media store by its display name; if no row matches,
			// nothing is started.
			c = getContentResolver().query(imageUri,
					null,
					MediaStore.Images.ImageColumns.DISPLAY_NAME
							+ "=?",
					new String[] { tempFile.getName() },
					null);
			if (c != null && c.getCount() > 0) {
				// Several rows can share the name tmp.jpg, so the last row returned is used, and
				// column 0 is read as the row id for the content URI.
				c.moveToLast();
				long id = c.getLong(0);
				Uri croppedImageUri = ContentUris.withAppendedId(imageUri, id);
				Intent intent = new Intent("com.android.camera.action.CROP");
				intent.setDataAndType(croppedImageUri, "image/*");
				// Aspect and output both use the preview size, so a 600x200 preview asks for a 3:1
				// crop scaled to 600x200; return-data puts the result in the "data" extra read by
				// onActivityResult.
				intent.putExtra("crop", "true");
				intent.putExtra("aspectX", cropWidth);
				intent.putExtra("aspectY", cropHeight);
				intent.putExtra("outputX", cropWidth);
				intent.putExtra("outputY", cropHeight);
				intent.putExtra("noFaceDetection", true);
				intent.putExtra("return-data", true);
				
				SettingThemeActivity.this.startActivityForResult(intent, 1);// Activity会回调本页面的onActivityResult
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (c != null) {
				// Closed in finally whether or not the query or the intent start failed.
				c.close();
			}
		}
	}

	@SuppressWarnings("deprecation")
	private void pickImageFromGallery() {
		Intent intent;
		// The picker also gets tempFile as output, but onActivityResult reads only the returned
		// "data" bitmap, and request code 1 shares that branch with the camera crop.
		intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.setType("image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", cropWidth);
		intent.putExtra("aspectY", cropHeight);
		intent.putExtra("outputX", cropWidth);
		intent.putExtra("outputY", cropHeight);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempFile));
		intent.putExtra("noFaceDetection", true);
		intent.putExtra(MediaStore.EXTRA_OUTPUT_FORMAT,
				Bitmap.CompressFormat.JPEG.toString());
		intent.putExtra("return-data", true);

		SettingThemeActivity.this.startActivityForResult(intent, 1);//Activity会回调本页面的onActivityResult
	}
	
	/**
	 * Returns a new dialog without showing it; the caller shows it and can keep it with
	 * setProgressDialog.
	 */
	public ProgressDialog createProgressDialog(){
		ProgressDialog progressDlg = new ProgressDialog(SettingThemeActivity.this);
		progressDlg.setMessage(getResources().getString(R.string.waiting));
		progressDlg.setIndeterminate(true);
		progressDlg.setCancelable(true);
		return progressDlg;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Logger.d(TAG, "requestCode = " + requestCode + ", resultCode = " + resultCode);
		if (resultCode == RESULT_OK && requestCode == 2) {
			try {
				final Uri uri = Uri.fromFile(tempFile);
				Uri dirUri = Uri.parse("file://"+imageDir);
				// The filter needs the file scheme because the scan broadcast carries a file URI,
				// and a filter without a data scheme does not match intents that have data.
				// Registering before sending lets mediaReceiver catch this page's own scan
				// broadcast.
				IntentFilter intentFilter = new IntentFilter();
				intentFilter.addDataScheme("file");
				intentFilter.addAction(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
				registerReceiver(mediaReceiver, intentFilter);
				sendBroadcast(
						new Intent(Intent.ACTION_MEDIA_MOUNTED, dirUri));
				sendBroadcast(new Intent(
								Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
			} catch (Exception e) {
				Logger.e(TAG, "Cannot crop image:", e);
			}
		}else if (resultCode == RESULT_OK && requestCode == 1) {
			// Both the picker and the crop intent land here; the bitmap is only previewed until
			// confirm saves it.
			bitmap = data.getParcelableExtra("data");
			previewImage.setImageBitmap(bitmap);
		}

	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_confirm:
			// The theme is applied only when a bitmap was set, after saving it to the tempFile
			// path; the page closes either way.
			if(null != bitmap){
				// Saving under imageDir with tempFile's name writes imageDir/tmp.jpg, the same
				// path that is stored as the theme image path on the next line.
				BitmapUtils.saveBitmapToFile(bitmap, imageDir.getPath(), tempFile.getName(), false);
				KeyboardSettings.setThemeImagePath(tempFile.getAbsolutePath());
				ThemeManager.getInstance().applyTheme();
			}
				finish();
			break;
		case R.id.btn_cancel:
			finish();
			break;
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Reads the preview size again after a configuration change, so the next crop matches the
		// new shape.
		cropWidth = previewImage.getWidth();
		cropHeight = previewImage.getHeight();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_theme);
		setTitle(R.string.setting_theme_title);
		previewImage = (ImageView) this.findViewById(R.id.image);
		Drawable preview = ThemeManager.getInstance().getPreviewDrawable();
		if (preview != null) {
			previewImage.setImageDrawable(preview);
		}

		gallery = (Gallery) findViewById(R.id.gallery_image);
		gallery.setOnItemClickListener(this);
		ArrayList<Drawable> drawables = new ArrayList<Drawable>();
		// The adapter starts with an empty list; onItemClick treats positions 0 and 1 as actions
		// and casts any other item to BitmapDrawable.
		gallery.setAdapter(new ThemeGalleryAdapter(this, drawables));

		confirmButton = (Button) this.findViewById(R.id.btn_confirm);
		confirmButton.setOnClickListener(this);
		cancelButton = (Button) this.findViewById(R.id.btn_cancel);
		cancelButton.setOnClickListener(this);
		
		// The directory is made before tempFile is used by the camera, the crop lookup or the
		// save.
		imageDir.mkdirs();
		tempFile = new File(imageDir, "tmp.jpg");
		// The receiver is built here but registered only after a camera result.
		mediaReceiver = new MediaActionReceiver(this);
	}

	@Override
	protected void onDestroy() {
		try {
			// mediaReceiver is registered only after a photo is taken, and unregistering a
			// receiver that never was registered throws IllegalArgumentException, which is
			// swallowed here.
			unregisterReceiver(mediaReceiver);
		} catch (Exception e) {
		}
		super.onDestroy();
	}

	public void onItemClick(AdapterView parent, View v, int position, long id) {
		// The preview has no size until it is laid out, so the crop size is read lazily on a
		// click; for example, a 600x200 preview gives cropWidth 600 and cropHeight 200.
		if(cropWidth == 0 || cropHeight == 0){
			cropWidth = previewImage.getWidth();
			cropHeight = previewImage.getHeight();
		}
		Logger.d(TAG, "width = " + cropWidth + ", height = "+cropHeight);
		switch (position) {
		// pick a new image
		case 0:
			showImageSourceDialog();
			break;
		// restore the default theme
		case 1:
			// A null image path restores the default, applied at once without confirm.
			KeyboardSettings.setThemeImagePath(null);
			ThemeManager.getInstance().applyTheme();
			break;
		default:
			BitmapDrawable locatePic = (BitmapDrawable)gallery.getItemAtPosition(position);
			// A built-in image is only previewed here; it takes effect when confirm saves it.
			bitmap = locatePic.getBitmap();
			previewImage.setImageBitmap(bitmap);
			break;
		}
	}
}
