#!/usr/bin/env bash
# Run by Maven in generate-sources: puts the AARs' classes on the class paths and links the app's
# and the AARs' resources with Debian's aapt, giving R sources and the resource APK Robolectric reads.
set -eu
cd "$(dirname "$0")/.."
T="${1:-target}"
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$T/classes" "$T/test-classes" "$T/generated-sources/r" "$T/aar"
exec 9>"$T/android-res.lock"
flock 9

unpack() { # aar, classes dir
  local name dir
  name=$(basename "$1" .aar)
  dir="$T/aar/$name"
  [ -f "$dir.done" ] && return 0
  rm -rf "$dir" && mkdir -p "$dir"
  unzip -qo "$1" -d "$dir"
  if [ -f "$dir/classes.jar" ]; then unzip -qo "$dir/classes.jar" -d "$2" -x 'META-INF/*' 2>/dev/null || true; fi
  for jar in "$dir"/libs/*.jar; do [ -f "$jar" ] && unzip -qo "$jar" -d "$2" -x 'META-INF/*' 2>/dev/null; done
  fix_res "$dir"
  touch "$dir.done"
}

fix_res() { # aapt1 refuses three things these AARs hold: <id name=""/> in values, format= on
  # android: attrs, and @id/ used before its @+id/ in layouts.
  [ -d "$1/res" ] || return 0
  find "$1/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
    -e 's#<id name="([^"]+)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
    -e 's#(<attr name="android:[^"]+")[[:space:]]+format="[^"]*"#\1#g' \
    -e 's#<attr format="[^"]*"[[:space:]]+(name="android:[^"]+")#<attr \1#g' {} +
  find "$1/res" -path '*/layout*' -name '*.xml' -exec sed -i -e 's#"@id/#"@+id/#g' {} +
}

res_args=(-S src/main/res)
for aar in "$T"/aars/main/*.aar; do
  unpack "$aar" "$T/classes"
  dir="$T/aar/$(basename "$aar" .aar)"
  [ -d "$dir/res" ] && res_args+=(-S "$dir/res")
done
for aar in "$T"/aars/test/*.aar; do
  [ -f "$aar" ] && unpack "$aar" "$T/test-classes"
done

aapt package -f -m --auto-add-overlay --min-sdk-version 21 --target-sdk-version 34 \
  -M src/main/AndroidManifest.xml -I "$FRAMEWORK" "${res_args[@]}" \
  -J "$T/generated-sources/r" --output-text-symbols "$T" -F "$T/resources.ap_"

# Each library's R holds just the symbols of its R.txt, with the ids aapt gave the app.
for aar in "$T"/aars/main/*.aar; do
  dir="$T/aar/$(basename "$aar" .aar)"
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
  [ -n "$pkg" ] && [ -s "$dir/R.txt" ] || continue
  out="$T/generated-sources/r/${pkg//.//}"
  mkdir -p "$out"
  awk -v pkg="$pkg" '
    FNR == NR { key = $2 " " $3; v = $0; sub(/^[^ ]+ [^ ]+ [^ ]+ /, "", v); val[key] = v; kind[key] = $1; next }
    { key = $2 " " $3
      if (!(key in val) || (key in seen)) next
      seen[key] = 1
      if (!($2 in body)) types[++n] = $2
      body[$2] = body[$2] "        public static final " kind[key] " " $3 " = " val[key] ";\n" }
    END { print "package " pkg ";\npublic final class R {"
      for (i = 1; i <= n; i++) printf "    public static final class %s {\n%s    }\n", types[i], body[types[i]]
      print "}" }' "$T/R.txt" "$dir/R.txt" > "$out/R.java"
done
