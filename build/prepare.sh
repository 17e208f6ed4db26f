#!/bin/bash
# Unpacks the AndroidX AARs that Maven copied to target/aars (their classes into target/classes,
# androidx.test:monitor into target/test-extra), then runs aapt over the app's and the AARs'
# resources to write R and target/resources.ap_, and tells Robolectric where they are.
set -e
cd "$(dirname "$0")/.."
T=target
FW=/usr/share/android-framework-res/framework-res.apk
rm -rf $T/generated-sources/r
mkdir -p $T/aar $T/classes $T/test-extra/com/android/tools $T/generated-sources/r
res_args=()
pkgs=()
for aar in $T/aars/*.aar; do
    name=$(basename "$aar" .aar)
    dir=$T/aar/$name
    if [ ! -d "$dir" ]; then
        mkdir -p "$dir" && unzip -q -o "$aar" -d "$dir"
        dest=$T/classes
        case "$name" in monitor-*|espresso-*) dest=$T/test-extra ;; esac
        [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d "$dest"
    fi
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        res_args+=(-S "$dir/res")
        p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
        [ -n "$p" ] && pkgs+=("$p")
    fi
done
extra=$(IFS=:; echo "${pkgs[*]}:lib.proxy.service.resources")
aapt package -f -m -J $T/generated-sources/r -M src/main/AndroidManifest.xml -S src/main/res \
    "${res_args[@]}" -I $FW --auto-add-overlay --extra-packages "$extra" \
    -F $T/resources.ap_
# Kotlin sees only the app's own R sources; the libraries' R classes are compiled here.
rm -rf $T/generated-sources/r-libs && mkdir -p $T/generated-sources/r-libs
for d in $T/generated-sources/r/*/; do
    case "$d" in */com/|*/lib/) ;; *) mv "$d" $T/generated-sources/r-libs/ ;; esac
done
for d in $T/generated-sources/r/com/*/; do
    case "$d" in */com/free/) ;; *) mkdir -p $T/generated-sources/r-libs/com && mv "$d" $T/generated-sources/r-libs/com/ ;; esac
done
javac -nowarn -d $T/classes $(find $T/generated-sources/r-libs -name '*.java')
cat > $T/test-extra/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=com.free.vpn.proxy.superspotabc
PROPS
