/*
 * Shared constants: page size, retry count and a directory path under external storage.
 */
package cn.lantelio.constants;

import android.os.Environment;

public class LanteLioConstant {

	public static final int PAGE_SIZE = 20;
	public static final int HTTP_RETRY = 3;

	public static final String FILE_SAVEPATH = Environment
			.getExternalStorageDirectory().getAbsolutePath()
			+ "/bestkepp/Portrait/";

}
