#!/usr/bin/env bash
# Run by Maven (maven-antrun-plugin, generate-sources) from the project folder, with the app package.
# Unpacks the AARs that maven-dependency-plugin listed in target/aars-*.txt, puts their classes on
# the class paths, and runs Debian's aapt over the app's and the AARs' resources: R.java for the app
# and for the libraries that read their own R, and the resource apk that Robolectric loads.
set -euo pipefail
package=$1
target=$PWD/target
rm -rf "$target/aar" "$target/generated-sources/r"
mkdir -p "$target/aar" "$target/generated-sources/r" "$target/classes" "$target/test-classes/com/android/tools"

# Unpacks each AAR of a list into target/aar and its jars into the given classes folder;
# prints an -S option for each AAR that has resources.
unpack() {
    local list=$1 classes=$2 aar dir jar
    for aar in $(tr ':' ' ' < "$list"); do
        dir=$target/aar/$(basename "$aar" .aar)
        [ -d "$dir" ] && continue
        mkdir -p "$dir"
        (cd "$dir" && jar xf "$aar")
        for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
            [ -f "$jar" ] && (cd "$classes" && jar xf "$jar")
        done
        [ -d "$dir/res" ] && echo "-S $dir/res"
    done
}

res=$(unpack "$target/aars-main.txt" "$target/classes")
unpack "$target/aars-test.txt" "$target/test-classes" > /dev/null

# shellcheck disable=SC2086
if ! aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
        -I /usr/share/android-framework-res/framework-res.apk \
        -S src/main/res $res -A src/main/assets -J "$target/generated-sources/r" \
        --extra-packages androidx.appcompat:androidx.core:androidx.appcompat.resources:com.bumptech.glide \
        -F "$target/app.ap_" > "$target/aapt.log" 2>&1; then
    cat "$target/aapt.log" >&2
    exit 1
fi

cat > "$target/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$target/app.ap_
android_custom_package=$package
EOF
