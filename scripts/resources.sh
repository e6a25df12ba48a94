#!/usr/bin/env bash
# Run by Maven (generate-sources): unpacks the androidx aars that maven-dependency-plugin copied to
# target/aars, puts their classes on the classpath (target/classes) and packages src/main/res with
# theirs through Debian's aapt into target/resources.ap_, with the libraries' R classes in
# target/generated-sources/r. The app's own R is src/main/java/com/example/rfsrobotics/R.java.
set -euo pipefail
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
rm -rf "$T/aar" "$T/generated-sources/r" "$T/lstar" "$T/resources.ap_"
mkdir -p "$T/aar" "$T/classes" "$T/generated-sources/r" "$T/lstar/res/values"

res=()
packages=()
for aar in "$T"/aars/*.aar; do
    dir="$T/aar/$(basename "$aar" .aar)"
    unzip -qo "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        [ -f "$jar" ] && unzip -qo "$jar" -d "$T/classes"
    done
    if [ -n "$(find "$dir/res" -type f 2>/dev/null)" ]; then
        # aapt 1 knows ids only as <item type="id">.
        find "$dir/res" -name '*.xml' -path '*/values*' \
            -exec sed -i 's|<id name="\([^"]*\)"/>|<item type="id" name="\1"/>|g' {} +
        res+=(-S "$dir/res")
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
    fi
done

# Debian's framework-res (API 29) lacks android:lStar (API 31), which androidx.core uses: a small
# include declares it with its SDK 35 id.
echo '<manifest package="android"/>' > "$T/lstar/AndroidManifest.xml"
cat > "$T/lstar/res/values/attrs.xml" <<'XML'
<resources>
    <attr name="lStar" format="float"/>
    <public type="attr" name="lStar" id="0x01010647"/>
</resources>
XML
aapt package -f -x -M "$T/lstar/AndroidManifest.xml" -S "$T/lstar/res" -F "$T/lstar.apk"

aapt package -f -m --auto-add-overlay --non-constant-id -M src/main/AndroidManifest.xml -S src/main/res \
    "${res[@]}" -I "$FRAMEWORK" -I "$T/lstar.apk" -J "$T/generated-sources/r" \
    --extra-packages "$(IFS=:; echo "${packages[*]}")" -F "$T/resources.ap_" 2>&1 | grep -v 'ResourceType' || true
[ -f "$T/resources.ap_" ]
rm "$T/generated-sources/r/com/example/rfsrobotics/R.java"
