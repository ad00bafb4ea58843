/*
 * Shows short toasts through a single static Toast, built once from the application context and
 * then given new text on later calls, so repeated messages reuse one toast.
 */
package org.simple.cylavex.util;

import android.content.Context;
import android.widget.Toast;

public class Toasteject {
	private static Context context=null;
	private static Toast toast=null;
	
	/**
	 * 提示框
	 * @param context 传值（this）
	 * @param retId String（提示内容）
	 */
	public static void getShortToast(Context context, String retId) { 		
		if(toast==null) { 			
			toast= Toast.makeText(context.getApplicationContext(), retId, Toast.LENGTH_SHORT); 		
			}else { 			
				toast.setText(retId); 			
				toast.setDuration(Toast.LENGTH_SHORT); 		
				} 			
		toast.show(); 			
		}
}
