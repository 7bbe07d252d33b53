/*
 * Holds the permission name string used for the app's C2D messages.
 */
package com.callalin.loh.korgooglev1;

public final class Manifest { 
	public static final class permission { 
		public static final String C2D_MESSAGE = "com.callalin.loh.korgooglev1.permission.C2D_MESSAGE"; 
	} 
}
