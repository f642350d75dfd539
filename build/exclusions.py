#!/usr/bin/env python3
"""Recomputes excluded-sources.txt: starts from an empty list, compiles (mvn compile), adds each
source file that the Kotlin or Java compiler reports an error in, adds each file whose imports name
a class that only excluded files declare, and repeats until the build passes.
Usage, from the project's root: python3 build/exclusions.py"""
import os, re, subprocess

LIST = 'excluded-sources.txt'
ROOTS = ['src/main/java', 'stubs']


def declared_and_imports():
    defs, imports = {}, {}
    for root in ROOTS:
        for folder, _, files in os.walk(root):
            for name in files:
                if not name.endswith(('.java', '.kt')):
                    continue
                path = os.path.join(folder, name)
                rel = os.path.relpath(path, root)
                text = open(path, encoding='utf-8', errors='replace').read()
                m = re.search(r'^\s*package\s+([\w.]+)', text, re.M)
                package = m.group(1) if m else ''
                names = {name[:-5]} if name.endswith('.java') else set(re.findall(
                    r'^(?:[a-z]+\s+)*(?:class|interface|object|typealias|fun|val|var)\s+'
                    r'(?:<[^>]*>\s*)?(?:[\w.<>]+\.)?(\w+)', text, re.M))
                for n in names:
                    defs.setdefault(package + '.' + n, set()).add(rel)
                imports[rel] = set(re.findall(r'^import\s+(?:static\s+)?([\w.]+)', text, re.M))
    return defs, imports


def close_over_imports(excluded):
    defs, imports = declared_and_imports()
    changed = True
    while changed:
        changed = False
        for rel, names in imports.items():
            if rel in excluded:
                continue
            for imported in names:
                parts = imported.split('.')
                hits = ['.'.join(parts[:k]) for k in range(len(parts), 1, -1) if '.'.join(parts[:k]) in defs]
                if hits and defs[hits[0]] <= excluded:
                    excluded.add(rel)
                    changed = True
                    break


def main():
    excluded = set()
    while True:
        open(LIST, 'w').write(''.join(f + '\n' for f in sorted(excluded)))
        run = subprocess.run(['mvn', '-B', '-q', 'compile'], capture_output=True, text=True)
        out = re.sub(r'\x1b\[[0-9;]*m', '', run.stdout + run.stderr)
        failed = set(re.findall(r'(?:e: file://|ERROR\]\s+)\S*/target/src/([^\s:\[]+\.(?:kt|java))', out))
        print(f'{len(excluded)} excluded, {len(failed)} more failed', flush=True)
        if run.returncode == 0:
            return
        if not failed - excluded:
            print(out[-3000:])
            raise SystemExit(1)
        excluded |= failed
        close_over_imports(excluded)


if __name__ == '__main__':
    main()
