#!/bin/bash
# What Maven can't do by itself for this Android app: jetify album, put the AARs' classes on the class path,
# make R with Debian's aapt (v1), tell Robolectric where the manifest and resources are, and make the
# server stand-in's TLS keystore. Run by the pom in generate-sources; $1 is the build directory.
set -e
T=$(realpath -m "${1:-target}")
cd "$(dirname "$0")/.."
mkdir -p "$T/classes" "$T/test-classes/com/android/tools" "$T/empty-sourcepath" "$T/generated-sources/aapt"

# Each AAR is unzipped into target/aars/<name>; album 2.1.3 names android.support classes, so it is jetified first.
for a in "$T"/aarfiles/*.aar; do
    name=$(basename "$a" .aar)
    [ -d "$T/aars/$name" ] && continue
    if [ "${name%%-*}" = album ]; then
        java -cp "$T/jetify/lib/*" build/Jetify.java "$a" "$T/jetify/$name.aar"
        a="$T/jetify/$name.aar"
    fi
    mkdir -p "$T/aars/$name" && unzip -qo "$a" -d "$T/aars/$name"
done

# Each AAR's classes (and its libs/*.jar) go into target/classes, test-only AARs into target/test-classes.
RES=() PKGS=()
for d in "$T"/aars/*/; do
    name=$(basename "$d"); out="$T/classes"
    case "$name" in monitor-*|espresso-idling-resource-*) out="$T/test-classes";; esac
    if [ ! -f "$d/.unpacked" ]; then
        [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d "$out" -x 'META-INF/*' 2>/dev/null || true
        for j in "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d "$out" -x 'META-INF/*' 2>/dev/null || true; done
        # aapt 1 does not know the short form <id name="x"/> that newer AARs write in their values.
        [ -d "$d/res" ] && find "$d/res" -path '*values*' -name '*.xml' -exec sed -i -E 's#<id name="([^"]+)"[[:space:]]*/>#<item type="id" name="\1"/>#g' {} +
        touch "$d/.unpacked"
    fi
    if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] && [ "$out" = "$T/classes" ]; then
        RES+=(-S "$d/res")
        PKGS+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
    fi
done
EXTRA=$(IFS=:; echo "${PKGS[*]}"):com.ixnolin.videoffmpeg

aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml -S src/main/res "${RES[@]}" \
    -A src/main/assets --extra-packages "$EXTRA" -I /usr/share/android-framework-res/framework-res.apk \
    -J "$T/generated-sources/aapt" -F "$T/app.ap_"

cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$(realpath src/main/AndroidManifest.xml)
android_merged_assets=$(realpath src/main/assets)
android_resource_apk=$T/app.ap_
android_custom_package=com.tellerel
PROPS

# One hosts file per parallel test JVM: JVM n finds the server stand-in on 127.0.0.10n.
for n in 1 2 3 4; do
    sed "s/^127\.0\.0\.1 /127.0.0.10$n /" stubs/server/hosts > "$T/hosts-$n"
done

# The server stand-in's certificate, made here and never committed.
if [ ! -f "$T/stubserver.p12" ]; then
    bash stubs/server/make-keystore.sh "$T/stubserver.p12"
fi
