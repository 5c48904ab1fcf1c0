/*
 * Maps a top-level category key to one of four drawable icons, ignoring case, with unlisted keys
 * getting a catch-all icon.
 */
package com.fenvatec.ksbao.util;

import com.fenvatec.gongcheng.Activity.R;

public class ImageUtils
{
	public static int getTopCategoryIcon(String cat)
	{
		int icon;
		// cat must not be null, since equalsIgnoreCase is called on it; because case is ignored,
		// "HuShi" also picks category_yiyao.
		if (cat.equalsIgnoreCase("zhiyeyishi") || cat.equalsIgnoreCase("zhuyuanyishi") || cat.equalsIgnoreCase("zhuzhiyishi") || cat.equalsIgnoreCase("zhuzhizhongyi") || cat.equalsIgnoreCase("zhuguanjishi") || cat.equalsIgnoreCase("hushi") || cat.equalsIgnoreCase("yixuegaojizhicheng") || cat.equalsIgnoreCase("yixuesanji") || cat.equalsIgnoreCase("yaoxue") || cat.equalsIgnoreCase("zhiyeyaoshi") || cat.equalsIgnoreCase(""))
		{
			icon = R.drawable.category_yiyao;
		}
		else if (cat.equalsIgnoreCase("yierjijianzaoshi") || cat.equalsIgnoreCase("zhucejianzhushi") || cat.equalsIgnoreCase("gongcheng"))
		{
			icon = R.drawable.category_jianzhu;
		}
		else if (cat.equalsIgnoreCase("caikuai") || cat.equalsIgnoreCase("jinrong") || cat.equalsIgnoreCase("jingjishi"))
		{
			icon = R.drawable.category_caikuai;
		}
		else
		{
			// Any key not listed above, for example "lvyou", falls through to category_qita.
			icon = R.drawable.category_qita;
		}
		return icon;
	}
}
