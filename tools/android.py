#!/usr/bin/env python3
"""Build helper, run by tools/android-prep.sh.

  android.py sources BASEDIR TARGET [PART]
                                      links what the build compiles into TARGET/src-build: src/main/java less
                                      README's list "Out of the build" (a later line wins, `!x` brings x back),
                                      plus stubs/*/src/main/java; writes TARGET/r-packages.txt and r-used.txt.
                                      PART (comma-separated globs, paths under src/main/java or stubs/...): link
                                      only those, for a part build against a full build's target/classes
  android.py rclasses TARGET          writes R.java for the app, each module package and each AAR package from
                                      aapt's merged R.txt, each with the names it uses
"""
import fnmatch, os, re, shutil, sys


def rules(basedir):
    out, on = [], False
    for line in open(os.path.join(basedir, "README.md"), encoding="utf-8"):
        if line.startswith("## "):
            on = line.strip() == "## Out of the build"
        elif on:
            m = re.match(r"- `([^`]+)`", line)
            if m:
                out.append(m.group(1))
    return out


def excluded(path, pats):
    out = False
    for p in pats:
        back = p.startswith("!")
        p = p.lstrip("!").rstrip("/")
        if fnmatch.fnmatchcase(path, p) or path.startswith(p + "/"):
            out = not back
    return out


def sources(basedir, target, part=""):
    dest = os.path.join(target, "src-build")
    shutil.rmtree(dest, ignore_errors=True)
    pats = rules(basedir)
    part = [p.strip().rstrip("/").removeprefix("src/main/java/") for p in part.split(",") if p.strip()]
    in_part = lambda rel: any(fnmatch.fnmatchcase(rel, p) or rel.startswith(p + "/") for p in part)
    used = set()
    roots = [(False, os.path.join(basedir, "src/main/java"))]
    stubs = os.path.join(basedir, "stubs")
    if os.path.isdir(stubs):
        roots += [(True, os.path.join(stubs, s, "src/main/java")) for s in sorted(os.listdir(stubs))]
    packages, r2 = set(), set()
    for stub, root in roots:
        for d, _, files in os.walk(root):
            for f in files:
                if not f.endswith((".kt", ".java")):
                    continue
                src = os.path.join(d, f)
                rel = os.path.relpath(src, root)
                picked = in_part(os.path.relpath(src, basedir) if stub else rel)
                if not stub and excluded(rel, pats) and not picked:
                    continue
                text = open(src, encoding="utf-8", errors="replace").read()
                used.update(re.findall(r"(?<![\w.])R2?\.(\w+)\.(\w+)", text))
                packages.update(re.findall(r"^import ([\w.]+)\.R;?\s*$", text, re.M))
                r2.update(re.findall(r"^import ([\w.]+)\.R2;?\s*$", text, re.M))
                pkg = re.search(r"^package ([\w.]+)", text, re.M)
                if pkg and re.search(r"(?<![\w.])R\.\w+\.", text) and not re.search(r"^import [\w.]+\.R;?\s*$", text, re.M):
                    packages.add(pkg.group(1))
                if part and not picked:
                    continue
                link = os.path.join(dest, rel)  # stubs too: kotlinc finds Java sources by package folder
                os.makedirs(os.path.dirname(link), exist_ok=True)
                os.symlink(src, link)
    with open(os.path.join(target, "r-packages.txt"), "w") as f:
        f.write("\n".join(sorted(packages)) + "\n")
    with open(os.path.join(target, "r2-packages.txt"), "w") as f:  # ButterKnife's R2: R's values under R2
        f.write("".join(p + "\n" for p in sorted(r2)))
    with open(os.path.join(target, "r-used.txt"), "w") as f:
        f.write("".join(f"{t} {n}\n" for t, n in sorted(used)))


def read_symbols(path):
    rows = []
    for line in open(path):
        parts = line.split(" ", 3)
        if len(parts) == 4:
            rows.append(parts)
    return rows


def write_r(gen, package, rows, cls="R"):
    types = {}
    for jtype, rtype, name, value in rows:
        types.setdefault(rtype, []).append((jtype, name, value.strip()))
    out = [f"package {package};\n\npublic final class {cls} {{"]
    for rtype in sorted(types):
        out.append(f"  public static final class {rtype} {{")
        for jtype, name, value in types[rtype]:
            if jtype == "int[]":
                out.append(f"    public static final int[] {name} = {value};")
            else:
                out.append(f"    public static final int {name} = {value};")
        out.append("  }")
    out.append("}\n")
    d = os.path.join(gen, *package.split("."))
    os.makedirs(d, exist_ok=True)
    with open(os.path.join(d, cls + ".java"), "w") as f:
        f.write("\n".join(out))


def app_resources(res):
    """(type, name) of each resource that the app's res/ declares."""
    own = set()
    kinds = {"string-array": "array", "integer-array": "array", "declare-styleable": "styleable"}
    for d, _, files in os.walk(res):
        kind = os.path.basename(d).split("-")[0]
        for f in files:
            text = open(os.path.join(d, f), encoding="utf-8", errors="replace").read() if f.endswith(".xml") else ""
            own.update(("id", i) for i in re.findall(r"@\+id/(\w+)", text))
            if kind != "values":
                own.add((kind, f.split(".")[0]))
                continue
            for tag, attrs in re.findall(r"<([\w-]+)\s([^>]*?)/?>", text):
                name = re.search(r'\bname="([^"]+)"', attrs)
                if not name or name.group(1).startswith("android:") or tag in ("resources", "enum", "flag"):
                    continue
                kind2 = re.search(r'\btype="(\w+)"', attrs) if tag == "item" else None
                if tag == "item" and not kind2:
                    continue
                own.add((kind2.group(1) if kind2 else kinds.get(tag, tag), name.group(1).replace(".", "_")))
    return own


# framework attrs newer than the API 29 framework-res.apk that aapt links against (ResCompat drops them from the
# AARs' styleables); Robolectric's SDK 35 knows them, and the AARs' code reads their indices
NEWER_FRAMEWORK_ATTRS = {"lStar": 0x01010647}


def add_newer_framework_attrs(merged, target):
    """Puts each NEWER_FRAMEWORK_ATTRS attr that an AAR's styleable declares back into the merged styleable,
    its array kept sorted by attr id and its index fields renumbered."""
    wanted = {}
    for line in open(os.path.join(target, "aar-packages.txt")):
        rtxt = line.split()[1]
        for row in read_symbols(rtxt) if os.path.exists(rtxt) else []:
            m = re.match(r"(\w+)_android_(\w+)$", row[2])
            if row[1] == "styleable" and m and m.group(2) in NEWER_FRAMEWORK_ATTRS:
                wanted.setdefault(m.group(1), set()).add(m.group(2))
    arrays = {r[2]: r for r in merged if r[0] == "int[]" and r[1] == "styleable"}
    for styleable, attrs in wanted.items():
        if styleable not in arrays or any(r[2] == f"{styleable}_android_{a}" for r in merged for a in attrs):
            continue
        array = arrays[styleable]
        ids = [int(v, 16) for v in re.findall(r"0x[0-9a-fA-F]+", array[3])]
        longer = [n + "_" for n in arrays if n.startswith(styleable + "_")]
        fields = [r for r in merged if r[0] == "int" and r[1] == "styleable" and r[2].startswith(styleable + "_")
                  and not any(r[2].startswith(n) for n in longer)]
        old = list(ids)
        ids = sorted(ids + [NEWER_FRAMEWORK_ATTRS[a] for a in attrs])
        array[3] = "{ " + ", ".join(f"0x{i:08x}" for i in ids) + " }\n"
        for r in fields:
            r[3] = str(ids.index(old[int(r[3])])) + "\n"
        for a in attrs:
            merged.append(["int", "styleable", f"{styleable}_android_{a}", str(ids.index(NEWER_FRAMEWORK_ATTRS[a])) + "\n"])


def rclasses(target):
    merged = read_symbols(os.path.join(target, "r-txt", "R.txt"))
    add_newer_framework_attrs(merged, target)
    gen = os.path.join(target, "generated-sources", "r")
    shutil.rmtree(gen, ignore_errors=True)
    # the project's packages: the app's own resources (from the app's R.txt) plus each library name the code uses
    used = {tuple(line.split()) for line in open(os.path.join(target, "r-used.txt")) if line.strip()}
    own = app_resources(os.path.join(os.path.dirname(target), "src", "main", "res"))
    styleables = tuple(n + "_" for t, n in own if t == "styleable")
    keep = lambda r: (r[1], r[2]) in own or (r[1], r[2]) in used or (r[1] == "styleable" and r[2].startswith(styleables))
    project = [r for r in merged if keep(r)]
    packages = [p.strip() for p in open(os.path.join(target, "r-packages.txt")) if p.strip()]
    app = open(os.path.join(target, "app-package.txt")).read().strip()
    for p in set(packages) | {app}:
        write_r(gen, p, project)
    r2 = os.path.join(target, "r2-packages.txt")
    for p in (open(r2).read().split() if os.path.exists(r2) else []):
        write_r(gen, p, project, "R2")
    index = {(r[1], r[2]): r for r in merged}
    for line in open(os.path.join(target, "aar-packages.txt")):
        pkg, rtxt = line.split()
        if pkg in packages or pkg == app:
            continue
        names = {(r[1], r[2]) for r in read_symbols(rtxt)} if os.path.exists(rtxt) else set()
        write_r(gen, pkg, [index[n] for n in names if n in index])


if __name__ == "__main__":
    if sys.argv[1] == "sources":
        sources(sys.argv[2], sys.argv[3], sys.argv[4] if len(sys.argv) > 4 else "")
    else:
        rclasses(sys.argv[2])
