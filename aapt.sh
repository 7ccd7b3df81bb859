#!/usr/bin/env bash
# Builds the resource apk (package id 0x4a) that Robolectric loads. The ids come from the
# committed R.java files, so every resource gets the value that the code was compiled with.
# Usage: aapt.sh TARGET_DIR
set -euo pipefail
cd "$(dirname "$0")"
out=$1
mkdir -p "$out"
# one "package:type/name = 0xvalue" line per int constant; the type is the standard type whose
# R class holds values of that type byte, so constants of other classes with such a byte count too
find src/main/java -name R.java -exec awk '
  BEGIN { split("anim attr color dimen drawable id layout menu mipmap string style", t, " "); for (i in t) std[t[i]] = 1 }
  /static final class/ { cls = $5 }
  /static final int / {
    line = $0; sub(/.*static final int /, "", line); gsub(/[ ;]/, "", line); split(line, kv, "=")
    v = kv[2]; v = (v ~ /^0x/) ? tolower(v) : sprintf("0x%08x", v); b = substr(v, 5, 2)
    if (cls in std) type[b] = cls
    n++; names[n] = kv[1]; vals[n] = v; bytes[n] = b
  }
  END { for (i = 1; i <= n; i++) if (bytes[i] in type) print "com.example.kun.kxxfind:" type[bytes[i]] "/" names[i] " = " vals[i] }' {} + | sort -u > "$out/stable-ids.txt"
rm -rf "$out/res-compiled.zip"
aapt2 compile --dir src/main/res -o "$out/res-compiled.zip"
aapt2 link --package-id 0x4a --allow-reserved-package-id --stable-ids "$out/stable-ids.txt" \
  -I /usr/share/android-framework-res/framework-res.apk --manifest src/main/AndroidManifest.xml \
  -o "$out/resources.ap_" "$out/res-compiled.zip"
