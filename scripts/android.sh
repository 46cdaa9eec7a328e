#!/usr/bin/env bash
# The Android part of the build, run by Maven before compiling (pom.xml, exec-maven-plugin):
# unpacks the AARs that Maven copied to target/aars, puts their classes beside the app's,
# compiles the app's and the libraries' resources with Debian's aapt into R and the resource
# package that Robolectric reads, and builds the native engine's stand-in.
set -euo pipefail
framework=$1
root=$(cd "$(dirname "$0")/.." && pwd)
target=$root/target
mkdir -p "$target/classes" "$target/aar" "$target/generated-sources/r" "$target/native"

res=(-S "$root/src/main/res")
packages=()
for aar in "$target"/aars/*.aar; do
    [ -e "$aar" ] || continue
    dir=$target/aar/$(basename "$aar" .aar)
    if [ ! -d "$dir" ]; then
        mkdir -p "$dir"
        unzip -qo "$aar" -d "$dir"
        [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d "$target/classes" -x 'META-INF/*' 2>/dev/null || true
        if [ -d "$dir/res" ]; then
            # What this aapt refuses in newer libraries, said in a form it takes: <id name=".."/>
            # as an item; a framework attribute given a format again in a styleable; an attribute
            # named twice in one styleable; a layout's reference to an id declared further on.
            for values in $(find "$dir/res" -path '*/values*/*.xml'); do
                sed -i -e 's/<id name="\([^"]*\)"\s*\/>/<item type="id" name="\1"\/>/g' \
                    -e 's/<attr format="[^"]*" name="\(android:[^"]*\)"/<attr name="\1"/g' "$values"
                awk '/<declare-styleable/ { inside = 1; split("", seen) }
                     /<\/declare-styleable>/ { inside = 0 }
                     inside && match($0, /<attr name="[^"]+" *\/>/) { k = substr($0, RSTART, RLENGTH); if (k in seen) next; seen[k] = 1 }
                     { print }' "$values" > "$values.tmp" && mv "$values.tmp" "$values"
            done
            find "$dir/res" -path '*/layout*/*.xml' -exec sed -i 's/"@id\//"@+id\//g' {} +
        fi
    fi
    if [ -f "$dir/AndroidManifest.xml" ] && [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
        # the support library's resources clash with androidx's, which give its R the same names
        case $(basename "$aar") in com.android.support.*) continue ;; esac
        res+=(-S "$dir/res")
    fi
done

extra=()
if [ ${#packages[@]} -gt 0 ]; then
    extra=(--extra-packages "$(IFS=:; echo "${packages[*]}")")
fi
assets=()
[ -d "$root/src/main/assets" ] && assets=(-A "$root/src/main/assets")
aapt package -f -m --auto-add-overlay --no-version-vectors "${extra[@]}" \
    -M "$root/src/main/AndroidManifest.xml" "${res[@]}" "${assets[@]}" \
    -I "$framework" -J "$target/generated-sources/r" -F "$target/resources.ap_"

# Robolectric finds the app's manifest, resources and assets through this file on the class path
mkdir -p "$target/classes/com/android/tools"
cat > "$target/classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_merged_assets=$root/src/main/assets
android_resource_apk=$target/resources.ap_
android_custom_package=com.alrezo.back3d
EOF

if [ -f "$root/stubs/native/engine.c" ]; then
    java_home=$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")
    gcc -shared -fPIC -O2 -I"$java_home/include" -I"$java_home/include/linux" \
        "$root/stubs/native/engine.c" -o "$target/native/libengine.so"
fi
