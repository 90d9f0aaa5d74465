/*
 * Compares a server-hosted update description with the installed version code and, when the
 * server's version is newer, shows an update dialog that can download the APK on a worker thread
 * and hand it to the system installer. checkVersion starts the chain: its success callback opens
 * the dialog, and the dialog's button either dismisses it or turns the same dialog into a progress
 * view and starts the download. The worker reports back through a Handler by message code: 0 for a
 * new percentage, 1 to close the dialog and end the process, and 2 to close it only. Partial
 * downloads resume across runs from a byte count saved beside the temporary file.
 */
package com.ixdarel.mall.update;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.os.Process;
import android.view.View;

import com.ixdarel.mall.client.CubeRestHttpClient;
import com.ixdarel.mall.common.Eenum.MyHttpMethod;
import com.ixdarel.mall.common.EtConfig;
import com.ixdarel.mall.domain.UpdateInfo;
import com.ixdarel.mall.listener.AsyncJavaCubeHttpModelResponseHandler;
import com.ixdarel.mall.listener.OnCubeHttpResultListener;
import com.ixdarel.mall.utils.CreateDir;
import com.ixdarel.mall.widget.UpdateDialog;
import com.ixdarel.mall.widget.UpdateDialog.DialogBuilder;
import com.ixdarel.mall.widget.UpdateDialog.OnButtonClickListener;

import in.srain.cube.request.FailData;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;

@SuppressWarnings("deprecation")
public class UpdateAppWithProgressBar {

	/**
	 * When true, the Handler ignores every message, and the download loop stops after its current
	 * chunk.
	 */
	private boolean threadStopFlag = false;
	private Context context;
	/**
	 * The last percentage drawn; a progress message with the same value is skipped, so the bar is
	 * not redrawn for every chunk.
	 */
	private int progress = 0;

	public UpdateAppWithProgressBar(Context context) {
		this.context = context;
	}

	/**
	 * A failed package lookup is thrown to the caller, where onSuccess catches it.
	 */
	private int getVersionCode() throws Exception {
		PackageManager packageManager = context.getPackageManager();
		PackageInfo packInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
		return packInfo.versionCode;
	}

	@SuppressWarnings("static-access")
	public void checkVersion() {
		CubeRestHttpClient client = new CubeRestHttpClient(context);
		AsyncJavaCubeHttpModelResponseHandler<UpdateInfo> asyncHandler = new AsyncJavaCubeHttpModelResponseHandler<UpdateInfo>(
				new OnCubeHttpResultListener<UpdateInfo>() {

					// A failed request is ignored, so no dialog appears.
					@Override
					public void onFailure(FailData data) {

					}

					@Override
					public void onSuccess(UpdateInfo model) {
						try {
							// The server version must parse as an integer; for example, "12"
							// against an installed 11 opens the dialog, while a non-numeric value
							// throws and is only printed.
							int result = Integer.parseInt(model.version) > getVersionCode() ? 1 : 0;
							if (result == 1) {
								versionNotMatchDialogShow(model);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

				}, context);
		client.executeWithCache(EtConfig.FOMER_DNET_URL + "/views/update/updateinfo.json",
				null, null, MyHttpMethod.Get, UpdateInfo.class, asyncHandler,false, true);

	}

	private void versionNotMatchDialogShow(final UpdateInfo info) {
		UpdateDialog dialog;
		final UpdateDialog.DialogBuilder builder = new UpdateDialog.DialogBuilder(context);

		builder.setTitleText(info.getTitle());
		builder.setSubTitleText(info.getDesc());
		builder.setApkSize(info.getSize());
		builder.setApkTime(info.getTime());

		// Any value other than a case-insensitive "true", null included, makes the update
		// optional, and the button reads "update later" and only dismisses. A forced update labels
		// the button "update now" and starts the download.
		if (!Boolean.parseBoolean(info.force)) {
			builder.setPositiveButtonText("稍后更新");
			dialog = builder.build();
			dialog.setOnButtonClickListener(new OnButtonClickListener() {

				@Override
				public void onOKButtonClick(UpdateDialog dialog) {
					dialog.dismiss();
				}
			});
		} else {
			builder.setPositiveButtonText("现在更新");
			dialog = builder.build();
			dialog.setOnButtonClickListener(new OnButtonClickListener() {

				@Override
				public void onOKButtonClick(UpdateDialog dialog) {
					// The builder is passed on so the download reuses this dialog's views.
					downloadApkDialogShow(info, EtConfig.FOMER_DNET_URL + "/" + info.getUrl(), builder);
				}
			});
		}
		dialog.setCancelable(false);
		dialog.show();

	}

	private void downloadApkDialogShow(UpdateInfo info, String downloadurl, DialogBuilder dialogBuilder) {
		dialogBuilder.getUpdateBottomLayout().setVisibility(View.GONE);
		dialogBuilder.getUpdateProgressLayout().setVisibility(View.VISIBLE);
		dialogBuilder.getUpdateProgressTextView().setText("当前进度：" + 0 + "% ");
		downloadApkDialogThreadStart(dialogBuilder, downloadurl, info);
	}

	/**
	 * Returns true only when the archive parses, carries signatures, has this app's package name
	 * and has a signature array equal, element by element, to the installed one; any exception
	 * yields false.
	 */
	private boolean isSignedLikeInstalledApp(File apk) {
		try {
			PackageManager pm = context.getPackageManager();
			PackageInfo archive = pm.getPackageArchiveInfo(apk.getAbsolutePath(), PackageManager.GET_SIGNATURES);
			PackageInfo installed = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
			if (archive == null || archive.signatures == null || archive.signatures.length == 0
					|| installed.signatures == null || !context.getPackageName().equals(archive.packageName)) {
				return false;
			}
			return Arrays.equals(archive.signatures, installed.signatures);
		} catch (Exception e) {
			return false;
		}
	}

	private static void requireInDir(File dir, File file) throws IOException {
		// The trailing separator stops a sibling such as /cache/apk2/x from passing for
		// /cache/apk. Canonical paths resolve ".." segments, so a file name that leaves the
		// directory throws.
		String dirPath = dir.getCanonicalPath() + File.separator;
		if (!file.getCanonicalPath().startsWith(dirPath)) {
			throw new IOException("路径无效：" + file.getPath());
		}
	}

	private void gotoInstallApk(String filePath) {
		Intent i = new Intent(Intent.ACTION_VIEW);
		// NEW_TASK is needed when the context is not an Activity. The process is killed right
		// after the installer is launched.
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		i.setDataAndType(Uri.parse("file://" + filePath), "application/vnd.android.package-archive");
		context.startActivity(i);
		Process.killProcess(Process.myPid());
	}

	@SuppressLint("HandlerLeak")
	public void downloadApkDialogThreadStart(final DialogBuilder dialogBuilder, final String apkurl, final UpdateInfo info) {
		progress = 0;
		// The Handler binds to the calling thread's Looper, so this method must be called from a
		// thread that has one, such as the main thread.
		final Handler proHanlder = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if (!threadStopFlag) {
					// Code 0 redraws only when the percent changes, code 1 closes the dialog and
					// kills the process, and code 2 only closes the dialog.
					if (msg.what == 0 && msg.arg1 != progress) {
						progress = msg.arg1;
						dialogBuilder.getUpdateProgressBar().setProgress(msg.arg1);
						dialogBuilder.getUpdateProgressTextView().setText("当前进度:" + msg.arg1 + "% ");
					} else if (msg.what == 1) {
						dialogBuilder.getDialog().dismiss();
						Process.killProcess(Process.myPid());
					} else if (msg.what == 2) {
						dialogBuilder.getDialog().dismiss();
					}
				}
			}
		};
		new Thread() {
			public void run() {
				InputStream inputStream = null;
				RandomAccessFile rafileApk = null;
				try {
					// If getExternalCacheDir returns null, this line throws and control reaches
					// the outer catch, which sends code 1.
					String apkDowndDirPath = context.getExternalCacheDir().getAbsolutePath() + "/apk/";
					CreateDir.createDir(apkDowndDirPath);

					// Each version has three files: the log holds the count of bytes already
					// written, .apk.temp holds the partial data, and .apk is the finished package.
					File logfile = new File(apkDowndDirPath + "etongmall_" + info.getVersion() + ".log");
					File apkfile = new File(apkDowndDirPath + "etongmall_" + info.getVersion() + ".apk.temp");
					File apkfilecomplete = new File(apkDowndDirPath + "etongmall_" + info.getVersion() + ".apk");
					File apkDir = new File(apkDowndDirPath);
					// The version text comes from the server, so each path is checked to stay
					// inside the apk directory before it is used.
					requireInDir(apkDir, logfile);
					requireInDir(apkDir, apkfile);
					requireInDir(apkDir, apkfilecomplete);
					if (Boolean.parseBoolean(info.isDel)) {
						CreateDir.deleteFile(new File(apkDowndDirPath));
					} else {
						if (apkfilecomplete.exists()) {
							// A finished package left by an earlier run is installed at once if
							// its signature matches; otherwise it is deleted and downloaded again.
							if (isSignedLikeInstalledApp(apkfilecomplete)) {
								gotoInstallApk(apkfilecomplete.getAbsolutePath());
								Message m = new Message();
								m.what = 2;
								proHanlder.sendMessage(m);
								return;
							}
							apkfilecomplete.delete();
						}
					}

					long totalsize = 0;
					// A download resumes only when both the log and the partial file exist. If
					// readLong fails, totalsize stays 0, and createNewFile leaves existing files
					// as they are, so writing restarts at offset 0 over the old bytes.
					if (logfile.exists() && apkfile.exists()) {
						FileInputStream login = null;
						DataInputStream datain = null;
						try {
							login = new FileInputStream(logfile);
							datain = new DataInputStream(login);
							totalsize = datain.readLong();
							login.close();
						} catch (Exception e) {
							if (login != null)
								login.close();
							if (datain != null)
								datain.close();
							logfile.createNewFile();
							apkfile.createNewFile();
						}
					} else {
						logfile.createNewFile();
						apkfile.createNewFile();
					}
					rafileApk = new RandomAccessFile(apkfile, "rw");
					rafileApk.seek(totalsize);

					URL url = new URL(apkurl);
					HttpURLConnection conn = (HttpURLConnection) url.openConnection();
					conn.setRequestProperty("Accept-Encoding", "identity");
					conn.setRequestProperty("User-Agent", "NetFox");
					// Asks for the rest of the file from the saved offset; identity encoding keeps
					// the content length equal to the raw byte count.
					conn.setRequestProperty("RANGE", "bytes=" + Long.toString(totalsize) + "-");
					// For a 206 reply the length covers only the rest of the file, so the saved
					// bytes are added: 400000 saved plus 600000 sent gives 1000000.
					int fileSize = (int) (conn.getContentLength() + totalsize);
					final int responseCode = conn.getResponseCode();
					if (responseCode != HttpURLConnection.HTTP_OK && responseCode != HttpURLConnection.HTTP_PARTIAL) {
						rafileApk.close();
						throw new Exception("错误代码" + responseCode + "路径：" + url);
					}
					// A 200 reply ignored the Range header and sends the whole file, so it is
					// written from the start.
					if (responseCode == HttpURLConnection.HTTP_OK) {
						fileSize = conn.getContentLength();
						totalsize = 0;
						rafileApk.setLength(0);
						rafileApk.seek(0);
					}
					inputStream = conn.getInputStream();
					byte[] buffer = new byte[1024];
					int len = 0;
					try {
						while ((len = inputStream.read(buffer)) != -1 && !threadStopFlag) {
							rafileApk.write(buffer, 0, len);
							totalsize = totalsize + len;
							Message m = new Message();
							m.what = 0;
							// For example, 250000 bytes of 1000000 gives 25.
							m.arg1 = (int) ((totalsize * 100) / fileSize);
							proHanlder.sendMessage(m);
						}
					} catch (IOException e) {
						// A read error leaves len at its last value rather than -1, so the run is
						// treated as unfinished.
						e.printStackTrace();
					}

					DataOutputStream outlogdata = null;
					FileOutputStream logout = null;
					try {
						// The count is saved whether or not the download finished, so the next run
						// resumes from it.
						logout = new FileOutputStream(logfile);
						outlogdata = new DataOutputStream(logout);
						outlogdata.writeLong(totalsize);
						outlogdata.close();
					} catch (Exception e) {
						if (logout != null)
							logout.close();
						if (outlogdata != null)
							outlogdata.close();
					}

					// 下载完成
					if (len == -1) {
						// The renamed package must pass the signature check; on a mismatch it and
						// the log are deleted, and the throw reaches the catch, which sends code
						// 1.
						apkfile.renameTo(apkfilecomplete);
						if (!isSignedLikeInstalledApp(apkfilecomplete)) {
							apkfilecomplete.delete();
							logfile.delete();
							throw new Exception("安装包签名不一致：" + url);
						}
						gotoInstallApk(apkfilecomplete.getAbsolutePath());
						Message m = new Message();
						m.what = 2;
						proHanlder.sendMessage(m);
						rafileApk.close();
						return;
					}

					// A stopped or failed read ends here: code 1 closes the dialog and ends the
					// process, and the partial file and log stay for a later resume.
					Message m = new Message();
					m.what = 1;
					proHanlder.sendMessage(m);
					rafileApk.close();
					inputStream.close();

				} catch (Exception e) {
					// Any exception closes whatever was opened and sends code 1.
					if (rafileApk != null) {
						try {
							rafileApk.close();
						} catch (IOException e1) {
							e1.printStackTrace();
						}
					}
					if (inputStream != null) {
						try {
							inputStream.close();
						} catch (IOException e1) {
							e1.printStackTrace();
						}
					}
					Message m = new Message();
					m.what = 1;
					proHanlder.sendMessage(m);
				}
			};
		}.start();
	}

}
