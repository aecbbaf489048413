#!/bin/bash
# Unzips the AARs' classes into target/classes and makes R classes and the resource APK with aapt.
set -e
T=target
mkdir -p $T/classes $T/generated-sources/r $T/test-classes/com/android/tools
for a in $T/aar/*.aar; do d=${a%.aar}; [ -d "$d" ] || unzip -qo "$a" classes.jar "libs/*" "res/*" AndroidManifest.xml -d "$d" 2>/dev/null || true; done
# aapt reads <id name=".."/> only as <item type="id" name=".."/>
find $T/aar -path "*/res/values*/*.xml" -exec sed -i -E 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' {} +
# nor a format given again to a framework attribute (<attr format=".." name="android:x"/>)
find $T/aar -path "*/res/values*/*.xml" -exec sed -i -E 's#<attr format="[^"]*" name="(android:[^"]*)"/>#<attr name="\1"/>#g' {} +
# Kotlin finds the AARs' top-level functions (viewModelScope, lifecycleScope) through their META-INF/*.kotlin_module
for j in $T/aar/*/classes.jar $T/aar/*/libs/*.jar; do [ -f "$j" ] && { unzip -qo "$j" -d $T/classes -x 'META-INF/*' 2>/dev/null; unzip -qo "$j" 'META-INF/*.kotlin_module' -d $T/classes 2>/dev/null || true; }; done
res=(); pkgs=(com.ld.cloud.sdk.drive com.ld.lib_base com.ld.lib_common com.ld.network com.ld.dialog)
for d in $T/aar/*/; do
  [ -d "$d/res" ] && res+=(-S "$d/res")
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" 2>/dev/null | head -1)
  [ -n "$p" ] && pkgs+=("$p")
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay --non-constant-id -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J $T/generated-sources/r \
  --extra-packages "$extra" -F $T/resources.ap_
printf 'android_resource_apk=%s\n' "$PWD/$T/resources.ap_" > $T/test-classes/com/android/tools/test_config.properties
