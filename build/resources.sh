#!/usr/bin/env bash
# Unpacks the AAR libraries onto the class paths and runs Debian's aapt over the app's and the
# libraries' resources: R for the app and for each library package, and target/resources.ap_ for
# Robolectric. Run by Maven in generate-sources (see pom.xml).
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FW=/usr/share/android-framework-res/framework-res.apk
if ! command -v aapt >/dev/null || ! command -v unzip >/dev/null || [ ! -f "$FW" ]; then
  apt-get update -qq && DEBIAN_FRONTEND=noninteractive apt-get install -y -qq aapt android-framework-res unzip >/dev/null
fi
mkdir -p $T/classes $T/test-classes $T/aars $T/generated-sources/r
main=$(tr ':' '\n' < $T/aar-main.txt | grep . || true)
test_only=$(tr ':' '\n' < $T/aar-test.txt | grep . | grep -vxF "$main" || true)
unpack() { # $1 = aar, $2 = classes folder
  local d=$T/aars/$(basename "$1" .aar)
  if [ ! -d "$d" ]; then
    mkdir -p "$d" && unzip -q -o "$1" -d "$d"
    if [ -d "$d/res" ]; then # aapt v1 cannot read some aapt2-era XML
      find "$d/res" -name '*.xml' -path '*/values*' -exec sed -i -E \
        -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' \
        -e 's#(<attr name="android:[^"]*") format="[^"]*"#\1#g' \
        -e 's#<attr format="[^"]*" (name="android:[^"]*")#<attr \1#g' {} +
      find "$d/res" -name '*.xml' ! -path '*/values*' -exec sed -i 's#"@id/#"@+id/#g' {} +
    fi
  fi
  for j in "$d/classes.jar" "$d"/libs/*.jar; do
    [ -f "$j" ] && unzip -qq -o "$j" -d "$2" -x 'META-INF/*.SF' 'META-INF/*.RSA' 'META-INF/*.DSA' 'META-INF/MANIFEST.MF' 2>&1 | { grep -v '^caution' || true; }
  done
  return 0
}
res_args=()
for a in $main; do unpack "$a" $T/classes; done
for a in $test_only; do unpack "$a" $T/test-classes; done
# dependents before their dependencies: the first -S wins
for a in $(echo "$main" | tac); do
  d=$T/aars/$(basename "$a" .aar); [ -d "$d/res" ] && res_args+=(-S "$d/res")
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I $FW \
  -S src/main/res "${res_args[@]}" -A src/main/assets \
  -J $T/generated-sources/r -F $T/resources.ap_
app=$T/generated-sources/r/tp/bizhi/edit/R.java
sed -i 's/public static final class/public static class/' "$app"
types=$(grep -oP 'public static class \K\w+' "$app")
for a in $main; do
  d=$T/aars/$(basename "$a" .aar)
  [ -s "$d/R.txt" ] || continue
  pkg=$(grep -oP 'package="\K[^"]+' "$d/AndroidManifest.xml")
  out=$T/generated-sources/r/${pkg//.//}/R.java
  mkdir -p "$(dirname "$out")"
  { echo "package $pkg;"; echo "public final class R {"
    for t in $types; do echo "  public static final class $t extends tp.bizhi.edit.R.$t {}"; done
    echo "}"; } > "$out"
done
