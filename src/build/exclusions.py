#!/usr/bin/env python3
"""Recomputes src/build/excluded-sources.txt: compiles the selection with Maven, leaves out each
file with a compile error (and each file that imports or names what a left-out file declares),
and repeats until the build passes. Start from the lines marked "kept out" to let mended files
back in:
    grep -e '# kept out' src/build/excluded-sources.txt > /tmp/l \
      && mv /tmp/l src/build/excluded-sources.txt && python3 src/build/exclusions.py"""

import re, os, subprocess, sys, time, collections
ROOT=os.environ.get('ROOT',os.path.dirname(os.path.dirname(os.path.dirname(os.path.abspath(__file__))))); SRC=ROOT+'/src/main/java'; STUBS=ROOT+'/stubs'
EXCL=ROOT+'/src/build/excluded-sources.txt'
SEL=ROOT+'/target/selected-src'
EXTRA=sys.argv[1:]  # extra mvn args
decl_re=re.compile(r'^(?:(?:public|private|internal|protected|open|abstract|sealed|data|inline|value|annotation|enum|final|inner|fun|expect|actual|const|lateinit|override|suspend|operator|infix|tailrec|external|@\S+)\s+)*(class|interface|object|typealias|fun|val|var)\s+(?:<[^>]*>\s*)?(?:[\w.<>?, ]+\.)?`?(\w+)', re.M)
def rel_of(path):
    path=path.replace('file://','')
    for base in (SEL,):
        if path.startswith(base+'/'): return path[len(base)+1:]
    return None
WHY={}
def read_excl():
    if not os.path.exists(EXCL): return []
    out=[]
    for l in open(EXCL):
        if '#' in l: p,w=l.split('#',1); WHY[p.strip()]=w.strip()
        else: p=l
        p=p.strip()
        if p: out.append(p)
    return out
def write_excl(s):
    open(EXCL,'w').write('# Files of src/main/java (and stubs/) left out of the build, each with the first reason found.\n'+''.join(f'{r}  # {WHY.get(r,"")}'.rstrip()+'\n' for r in sorted(s)))
def index():
    decl=collections.defaultdict(set); imports={}; global PKG,TOK
    PKG={}; TOK={}
    for root in (SRC,STUBS):
        for dp,dn,fn in os.walk(root):
            for f in fn:
                if not (f.endswith('.kt') or f.endswith('.java')): continue
                p=os.path.join(dp,f); rel=os.path.relpath(p,root)
                t=open(p,encoding='utf-8',errors='replace').read()
                m=re.search(r'^package\s+([\w.]+)',t,re.M); pkg=m.group(1) if m else ''
                imports[rel]=set(re.findall(r'^import\s+(?:static\s+)?([\w.]+)',t,re.M))
                PKG[rel]=pkg; TOK[rel]=set(re.findall(r'\b[A-Z]\w*',re.sub(r'^import .*$','',t,flags=re.M)))
                if f.endswith('.java'):
                    decl[rel].add(pkg+'.'+f[:-5])
                else:
                    for k,n in decl_re.findall(t):
                        decl[rel].add(pkg+'.'+n)
                    base=f[:-3].split('.')[0]
                    decl[rel].add(pkg+'.'+base+'Kt')
    return decl,imports
def closure(excl,decl,imports):
    global owner_of
    owners=collections.defaultdict(set)
    for r,ds in decl.items():
        for d in ds: owners[d].add(r)
    owner_of={d:next(iter(o)) for d,o in owners.items()}
    def gone_of(ex):  # a declaration is gone when every file declaring it is left out
        return {d for d,o in owners.items() if o<=ex}
    gone=gone_of(excl)
    changed=True
    while changed:
        changed=False
        for r,imps in imports.items():
            if r in excl: continue
            hit=[i for i in imps if i in gone or i.rsplit('.',1)[0] in gone]
            if not hit:
                pk=PKG.get(r,'')
                hit=[pk+'.'+n for n in TOK.get(r,()) if pk+'.'+n in gone and r not in owners[pk+'.'+n]]
            if hit:
                excl.add(r); changed=True
                WHY.setdefault(r,'uses '+hit[0]+', which is left out')
        if changed: gone=gone_of(excl)
    return excl
def run():
    subprocess.run('rm -rf target/classes target/test-classes target/android/copied',shell=True,cwd=ROOT)
    cmd=['mvn','-B','compile']+EXTRA
    env=dict(os.environ, MAVEN_OPTS='-Xmx7g -Xss8m')
    t=time.time()
    p=subprocess.run(cmd,cwd=ROOT,capture_output=True,text=True,env=env)
    out=p.stdout+p.stderr
    open(ROOT+'/target/exclusions-last.log','w').write(out)
    errs=set()
    for m in re.finditer(r'(?:e: |\[ERROR\] )(?:file://)?('+re.escape(ROOT)+r'/target/selected-src/[^:\s]+\.(?:kt|java))(?::\d+:\d+|:\[\d+,\d+\])?:? *([^\n]*)',out):
        r=rel_of(m.group(1));
        if r:
            errs.add(r)
            msg=re.sub(r'\s+',' ',m.group(2)).strip()[:120]
            if msg and r not in WHY: WHY[r]=msg
    print(f'mvn rc={p.returncode} {time.time()-t:.0f}s errfiles={len(errs)}',flush=True)
    return p.returncode,errs,out
decl,imports=index()
excl=set(read_excl())
for it in range(40):
    excl=closure(excl,decl,imports); write_excl(excl)
    print('round',it,'excluded',len(excl),flush=True)
    rc,errs,out=run()
    if rc==0: print('DONE'); break
    if not errs:
        print('no file errors; tail:'); print(out[-3000:]); break
    excl|=errs
