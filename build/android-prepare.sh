#!/usr/bin/env bash
# Android build step, run by Maven in generate-sources (pom.xml, maven-antrun-plugin):
# puts the AARs' classes on the class path, makes the R classes with Debian's aapt,
# writes Robolectric's test_config.properties and builds the native stand-ins in stubs/.
set -euo pipefail
T=target
FW=/usr/share/android-framework-res/framework-res.apk
mkdir -p $T/aar $T/aar-res $T/classes $T/test-classes "$T/generated-sources/r" $T/native
rm -rf $T/aar-res/*
pkgs="com.garnonix"
res_args=(-S src/main/res)

unpack() { # folder of AARs, classes folder, with res (yes/no)
  for a in "$1"/*.aar; do
    [ -e "$a" ] || continue
    n=$(basename "$a" .aar); d=$T/aar/$n
    rm -rf "$d"; mkdir -p "$d"; unzip -qo "$a" -d "$d"
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
      [ -f "$j" ] && { unzip -qo "$j" '*.class' 'META-INF/*.kotlin_module' -d "$2" || [ $? -eq 11 ]; }
    done
    [ "$3" = yes ] || continue
    p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
    [ -n "$p" ] && pkgs="$pkgs:$p"
    if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
      cp -r "$d/res" "$T/aar-res/$n"
      find "$T/aar-res/$n" -name '*.xml' -path '*values*' -exec sed -i \
        -e 's/<id name="\([^"]*\)"\s*\/>/<item type="id" name="\1"\/>/g' \
        -e 's/<attr name="android:lStar"\s*\/>/<attr format="float" name="android_lStar"\/>/g' {} +
      res_args+=(-S "$T/aar-res/$n")
    fi
  done
}
unpack $T/aars/main $T/classes yes
unpack $T/aars/test $T/test-classes no

asset_args=(); [ -d src/main/assets ] && asset_args=(-A src/main/assets)
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res_args[@]}" \
  "${asset_args[@]}" -I "$FW" --extra-packages "$pkgs" -J "$T/generated-sources/r" -F $T/resources.ap_

mkdir -p $T/test-classes/com/android/tools
cat > $T/test-classes/com/android/tools/test_config.properties <<P
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_merged_assets=$PWD/src/main/assets
android_custom_package=com.rendara
P

# the native stand-in for "androidcurl" (stubs/native), on Debian's libcurl
JDK=${JAVA_HOME:-$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")}
gcc -shared -fPIC -O2 -I"$JDK/include" -I"$JDK/include/linux" stubs/native/androidcurl.c \
  -o $T/native/libandroidcurl.so -lcurl
