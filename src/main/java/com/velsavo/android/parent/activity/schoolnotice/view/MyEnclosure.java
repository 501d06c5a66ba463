/*
 * Shows a school notice's attachments as clickable text rows, one for each file index. addView
 * records the row and its extension, and setPath records its address. A tap on a row downloads the
 * file through CacheUtil using the HttpConfig from setHttp, then asks the system to open the local
 * file with a MIME type guessed from the extension. setFirstInfo starts a fresh list by clearing
 * every row and map before adding index 0.
 */
package com.velsavo.android.parent.activity.schoolnotice.view;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tools.component.httpclient.DownloaderCallback;
import com.tools.component.httpclient.HttpConfig;
import com.velsavo.android.parent.R;
import com.velsavo.jujianglibs.util.CacheUtil;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * The attachment list of a school notice: one row a file (name and size); a tap on a row
 * downloads the file into the cache and opens it with an app that can show it.
 */
public class MyEnclosure extends LinearLayout {

	private HttpConfig mHttpConfig;
	/**
	 * The three maps share the file index as their key; a row, its address and its extension
	 * belong together only through that index.
	 */
	private final Map<Integer, TextView> mRows = new HashMap<Integer, TextView>();
	private final Map<Integer, String> mPaths = new HashMap<Integer, String>();
	private final Map<Integer, String> mTypes = new HashMap<Integer, String>();

	public MyEnclosure(Context context) {
		this(context, null);
	}

	public MyEnclosure(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
	}

	public void setHttp(HttpConfig config) {
		mHttpConfig = config;
	}

	/**
	 * The first row: clears the rows shown before.
	 */
	public void setFirstInfo(String name, String size, String type) {
		// All three maps are cleared together with the views, so no address from a previous notice
		// stays reachable at a reused index.
		removeAllViews();
		mRows.clear();
		mPaths.clear();
		mTypes.clear();
		addView(0, name, size, type);
	}

	/**
	 * Adds the row of the file at index.
	 */
	public void addView(final int index, String name, String size, String type) {
		TextView row = new TextView(getContext());
		row.setPadding(20, 16, 20, 16);
		row.setTextColor(getResources().getColor(R.color.normal_blue));
		// With no size, only the name shows; otherwise the size follows in brackets, so "a.pdf"
		// and "2M" give "a.pdf  (2M)".
		row.setText(size == null ? name : name + "  (" + size + ")");
		row.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The final index captured here picks the address and extension at the time of the
				// tap, not at the time the row was built.
				open(index);
			}
		});
		mRows.put(index, row);
		mTypes.put(index, type);
		addView(row);
	}

	/**
	 * The address of the file at index.
	 */
	public void setPath(int index, String path) {
		// Kept apart from addView; until an address is set, a tap on that row does nothing.
		mPaths.put(index, path);
	}

	private void open(int index) {
		String path = mPaths.get(index);
		if (path == null) {
			return;
		}
		final String type = mTypes.get(index);
		// mHttpConfig is passed as it stands, so setHttp should be called before any row is
		// tapped.
		new CacheUtil().getPath(mHttpConfig, getContext(), path, new DownloaderCallback() {
			@Override
			public void isSuccess(boolean success, String localPath) {
				if (!success || localPath == null) {
					Toast.makeText(getContext(), "附件下载失败", Toast.LENGTH_SHORT).show();
					return;
				}
				Intent intent = new Intent(Intent.ACTION_VIEW);
				// Uri.fromFile gives a file: address for the cached copy, and the type comes from
				// mimeOf.
				intent.setDataAndType(Uri.fromFile(new File(localPath)), mimeOf(type));
				// Needed because getContext() may not be an Activity, and starting from a
				// non-Activity context requires a new task.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				try {
					getContext().startActivity(intent);
				} catch (ActivityNotFoundException e) {
					Toast.makeText(getContext(), "没有可以打开该附件的应用", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	private static String mimeOf(String type) {
		String mime = type == null ? null
				: android.webkit.MimeTypeMap.getSingleton().getMimeTypeFromExtension(type.toLowerCase());
		return mime == null ? "*/*" : mime;
	}
}
