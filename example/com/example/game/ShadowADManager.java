package com.example.game;

import com.norneVio.ADManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.List;

/** The game engine's side of ADManager's two native methods: it records and prints what it gets. */
@Implements(ADManager.class)
public class ShadowADManager {
	public static final List<String> calls = new ArrayList<String>();

	@Implementation
	protected static void nativeSetADStatus(String adKey, int status) {
		calls.add("status:" + adKey + ":" + status);
		System.out.println("[game] ad " + adKey + " status " + status);
	}

	@Implementation
	protected static void nativeOpenADResult(String adKey, int result) {
		calls.add("result:" + adKey + ":" + result);
		System.out.println("[game] ad " + adKey + " open result " + result);
	}
}
