/*
 * Holds fixed lists of file paths, package names, system property keys, class names, /proc mount
 * files and process names tied to hooking and rooting tools such as Xposed, Epic, SandHook,
 * Substrate, Magisk and Riru. It also has one helper that searches the PATH directories for a file
 * name. The class is abstract and keeps everything in its companion, so nothing needs an instance,
 * and how the lists are checked is left to callers.
 */
package com.alvatia.public_classes

import android.text.TextUtils
import java.io.File

abstract class HookFrameworkDetector {
	companion object {
		// ── Substrate ─────────────────────────────────────────────────────────────
		@JvmField
		val substratePaths = arrayOf("/data/local/tmp/libsubstrate.so", "/data/local/tmp/libsubstrate-dvm.so")
		/**
		 * Placed under the Substrate heading, but these name SandHook libraries in the same
		 * /data/local/tmp location.
		 */
		@JvmField
		val sandHookPaths = arrayOf("/data/local/tmp/libsandhook.so", "/data/local/tmp/libsandhook-native.so")

		// ── System properties ─────────────────────────────────────────────────────
		@JvmField
		val systemPropKeys = arrayOf(
			"ro.kernel.qemu", "ro.secure", "ro.bootloader", "ro.build.type", "ro.build.tags", "ro.build.flavor",
			"ro.hardware", "ro.product.model", "ro.product.brand", "ro.product.name", "ro.product.device",
			"ro.product.board", "ro.product.cpu.abi"
		)

		// ── Xposed / VirtualXposed / EdXposed ─────────────────────────────────────
		@JvmField
		val xposedPaths = arrayOf(
			"/path/to/specific/virtualxposed/file/or/directory", "/data/local/xposed", "/data/app/io.va.exposed-",
			"/data/user_de/0/io.va.exposed", "/data/data/io.va.exposed",
			"/storage/emulated/0/Android/data/io.va.exposed", "/storage/emulated/0/.xposed_config",
			"/system/framework/XposedBridge.jar", "/system/lib/libxposed_art.so", "/system/lib64/libxposed_art.so"
		)

		// ── Weishu / Epic / TaiChi ─────────────────────────────────────────────────
		@JvmField
		val weishuPackages = arrayOf(
			"me.weishu.exp", "me.weishu.exposed", "me.weishu.corepatch", "me.weishu.framework",
			"me.weishu.xposed.installer", "me.weishu.theme", "me.weishu.controlpanel"
		)

		@JvmField
		val weishuPaths = arrayOf(
			"/data/data/me.weishu.exp/", "/data/app/me.weishu.exp-", "/data/app/me.weishu.corepatch-",
			"/data/app/me.weishu.framework-", "/data/app/me.weishu.xposed.installer-", "/data/app/me.weishu.theme-",
			"/data/app/me.weishu.controlpanel-", "/data/data/me.weishu.exp/cpp",
			"/data/local/tmp/me.weishu.exp", "/sdcard/Android/data/me.weishu.exp", "/sdcard/TaiChi"
		)

		/**
		 * ro.product.model also appears in systemPropKeys, so a caller merging both lists meets it
		 * twice.
		 */
		@JvmField
		val dalvikPropKeys = arrayOf(
			"dalvik.vm.dex2oat-filter", "dalvik.vm.dexopt.secondary", "ro.product.manufacturer", "ro.product.model"
		)

		@JvmField
		val epicHookClassNames = arrayOf(
			"me.weishu.epic.art.Epic", "me.weishu.epic.art2.EpicNative",
			"io.virtualapp.delegate.NativeEngineDelegate"
		)

		/**
		 * Unlike the path and key tables above, this and the next two are Lists, so Java sees
		 * java.util.List rather than String[].
		 */
		@JvmField
		val xposedInstallerPackages = listOf(
			"de.robv.android.xposed.installer", "org.meowcat.edxposed.manager", "io.va.exposed"
		)

		@JvmField
		val xposedPropKeys = listOf(
			"vxp", "de.robv.android.xposed", "ro.xposed.version", "xposedbridge.version", "epic.force",
			"sandhook.version", "taichi.active", "dalvik.vm.hookmethod", "de.robv.android.xposed.installer"
		)

		@JvmField
		val xposedHookClassNames = listOf(
			"de.robv.android.xposed.XposedHelpers", "de.robv.android.xposed.XposedBridge",
			"de.robv.android.xposed.XC_MethodHook", "me.weishu.epic.art.EpicNative",
			"me.weishu.epic.art.method.ArtMethod", "io.va.exposed.VirtualXposed",
			"com.swift.sandhook.SandHook", "java.lang.instrument.Instrumentation"
		)

		// ── Magisk ────────────────────────────────────────────────────────────────
		@JvmField
		val magiskPaths = arrayOf(
			"/sbin/.magisk/", "/sbin/magisk", "/sbin/magiskhide", "/magisk", "/.magisk",
			"/dev/magisk", "/cache/magisk", "/data/magisk"
		)
		@JvmField
		val magiskPropKeys = arrayOf(
			"ro.magisk.disable", "magisk.disable", "magisk.version", "magisk.version.code", "persist.magisk.hide"
		)

		// ── Mount info ────────────────────────────────────────────────────────────
		@JvmField
		val mountFiles = listOf("/proc/self/mounts", "/proc/self/mountinfo", "/proc/self/mountstats")

		// ── Riru ──────────────────────────────────────────────────────────────────
		@JvmField
		val riruDirPaths = arrayOf(
			"/data/adb/riru", "/data/misc/riru", "/sbin/.magisk/modules/riru-core",
			"/sbin/.magisk/img/riru-core", "/magisk/riru-core", "/data/adb/modules/riru-core", "/data/adb/lspd",
			"/data/adb/lspd/modules", "/system/framework", "/system/lib", "/system/lib64"
		)

		@JvmField
		val riruFilePaths = arrayOf(
			"/data/adb/riru/bin/rirud", "/data/adb/riru/lib/libriru.so", "/data/adb/riru/lib64/libriru.so",
			"/data/adb/modules/riru-core/lib", "/data/adb/modules/riru-core/lib64",
			"/system/lib/libriruloader.so", "/system/lib64/libriruloader.so", "/data/adb/lspd/loader"
		)

		// ── Suspicious processes ──────────────────────────────────────────────────
		@JvmField
		val suspiciousProcessNames = arrayOf(
			"rirud", "riru", "lspd", "edxp", "riru_edxposed", "magisk", "zygote", "system_server"
		)

		// Checks whether fileName exists in any directory of a colon-separated directory list
		@JvmStatic
		fun existsInPathDirs(fileName: String): Boolean {
			// System.getenv returns null when PATH is not set in this process's environment.
			val pathEnv = System.getenv("PATH")
			// TextUtils.isEmpty is true for both null and "", so either case ends the search with
			// false.
			if (TextUtils.isEmpty(pathEnv)) return false

			// Splitting "/system/bin:/system/xbin:" gives two directories plus a trailing "",
			// which dropLastWhile removes, while empty entries between colons stay.
			val dirs = pathEnv?.split(":".toRegex())?.dropLastWhile { it.isEmpty() }?.toTypedArray() ?: return false
			for (dir in dirs) {
				// An empty entry builds "/" + fileName and so probes the root; "/system/bin" with
				// "su" probes "/system/bin/su", and the first existing hit ends the loop.
				if (File("$dir${File.separator}$fileName").exists()) return true
			}
			// Reached only when no listed directory holds the file.
			return false
		}

	}
}
