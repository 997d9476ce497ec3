/*
 * Shows an HTML page in a WebView that fills the activity, with the title and content chosen by
 * the type extra. Type 1 loads the xieyi asset and type 2 the yinsi asset; these are the two links
 * in the start screen's agreement dialog. Other types load no asset text. initTitlebar uses the
 * title chosen in initIntent.
 */
package net.elvafen.chuwei;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

import cn.appoa.aframework.titlebar.BaseTitlebar;
import cn.appoa.aframework.titlebar.DefaultTitlebar;

import java.io.IOException;
import java.io.InputStream;

import net.elvafen.chuwei.app.MyApplication;
import net.elvafen.chuwei.base.BaseActivity;

public class WebViewActivity extends BaseActivity {
	private WebView webView;
	private int type;
	private String title = "";
	private String id;

	@Override
	public void initIntent(Intent intent) {
		// Types -1 and 0 share one title. Any other unlisted type keeps the empty title.
		type = intent.getIntExtra("type", 0);
		id = intent.getStringExtra("id");
		switch (type) {
			case -1:
				title = "详情";
				break;
			case 0:
				title = "详情";
				break;
			case 1:
				title = "用户协议";
				break;
			case 2:
				title = "隐私协议";
				break;
		}
	}

	@Override
	public BaseTitlebar initTitlebar() {
		return new DefaultTitlebar.Builder(this)
				.setBackImage(R.drawable.back_white)
				.setLineHeight(0).setTitle(title)
				.create();
	}

	@Override
	public void initContent(Bundle savedInstanceState) {
		webView = new WebView(mActivity);
		setContent(webView);
	}

	@Override
	public void initView() {

	}

	@Override
	public void initData() {
		String html = "";
		if (type == 1)
			html = readAssetsTxt(this, "xieyi");
		else if (type == 2)
			html = readAssetsTxt(this, "yinsi");
		// MyApplication.add is placed before the page text. For types other than 1 or 2, only that
		// prefix is loaded.
		webView.loadDataWithBaseURL("https://web.example/page", MyApplication.add + html,
				"text/html", "UTF-8", null);
	}

	//读取assets下文本文件内容
	public static String readAssetsTxt(Context context, String fileName) {
		// Opens the file name plus .txt from assets, for example xieyi.txt, and decodes its bytes
		// as UTF-8. On an IOException it prints the trace and returns null.
		try {
			InputStream is = context.getAssets().open(fileName + ".txt");
			int size = is.available();
			// Read the entire asset into a local byte buffer.
			byte[] buffer = new byte[size];
			is.read(buffer);
			is.close();
			// Convert the buffer into a string.
			return new String(buffer, "utf-8");
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}

}
