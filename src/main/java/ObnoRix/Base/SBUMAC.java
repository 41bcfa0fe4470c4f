/*
 * Implements the UMAC hash layers on top of AES-128: a counter-mode key derivation, the NH
 * compression of message blocks, a polynomial hash modulo 2^64-59, an inner-product hash modulo
 * 2^36-5, and a nonce-derived pad that is XORed onto the tag. NH_Init must run before NH_Update,
 * and NH_Final pads, appends the bit length and resets the context. PDF_Init must run before
 * PDF_gen_XOR because it seeds the cached nonce and block. State lives in the TNHContext,
 * TUHASHContext and TPDFContext objects passed in. Many methods take single-element byte[][] or
 * long[][] holders and read and write through element 0.
 */
package ObnoRix.Base;

import org.freepascal.rtl.system;

public final class SBUMAC {

	public final static short L1_KEY_LEN = 1024;
	public final static byte L1_KEY_SHIFT = 16;
	public final static byte L1_PAD_BOUNDARY = 32;
	public final static byte HASH_BUF_BYTES = 64;

	static final int sizeof_UINT64 = 8;
	static final int sizeof_UINT32 = 4;
	/**
	 * 0xFFFFFFFFB is 2^36-5, the modulus IP_Reduce_P36 reduces into; m36 below masks the low 36
	 * bits.
	 */
	static long p36 = 0xFFFFFFFFBL;
	static long m36 = 0xFFFFFFFFFL;
	/**
	 * 0xFFFFFFFFFFFFFFC5 is 2^64-59, so 2^64 is congruent to 59 modulo p64, which Poly64 uses to
	 * fold overflow.
	 */
	static long p64 = 0xFFFFFFFFFFFFFFC5L;

	/**
	 * Reads a little-endian 32-bit word by word index, not byte index: Idx=1 reads bytes 4..7,
	 * with byte 4 as the lowest.
	 */
	static final int Get_UINT32(byte[] Buf, int Idx) {
		Idx <<= 2;
		return Buf[Idx]&0xFF | ((Buf[Idx+1]&0xFF)<<8) | ((Buf[Idx+2]&0xFF)<<16) | ((Buf[Idx+3]&0xFF)<<24);
	}	
	
	/**
	 * Offset is a byte position and Idx a word index, so Offset=3, Idx=2 reads bytes 11..14.
	 */
	static final int Get_UINT32(byte[] Buf, int Offset, int Idx) {
		Idx = Offset + (Idx << 2);
		return Buf[Idx]&0xFF | ((Buf[Idx+1]&0xFF)<<8) | ((Buf[Idx+2]&0xFF)<<16) | ((Buf[Idx+3]&0xFF)<<24);
	}	
		
	/**
	 * Writes V little-endian at word index Idx, which is the inverse of Get_UINT32(Buf, Idx).
	 */
	static final void Save_UINT32(byte[] Res, int Idx, int V) {		
		Idx <<= 2;

		Res[Idx]=(byte)(V&0xFF);
		Res[Idx+1]=(byte)((V&0xFF00)>>>8);
		Res[Idx+2]=(byte)((V&0xFF0000)>>>16);
		Res[Idx+3]=(byte)((V&0xFF000000)>>>24);
	}

	/**
	 * Reads a little-endian 64-bit word at index Idx, meaning bytes 8*Idx to 8*Idx+7; each byte is
	 * masked so sign extension cannot leak into higher bits.
	 */
	static final long Get_UINT64(byte[] Buf, int Idx)
	{
		Idx <<= 3;
		return (Buf[Idx]&0xFF)|
			((Buf[Idx+1]&0xFFL)<<8) |
			((Buf[Idx+2]&0xFFL)<<16) |
			((Buf[Idx+3]&0xFFL)<<24) |
			((Buf[Idx+4]&0xFFL)<<32) |
			((Buf[Idx+5]&0xFFL)<<40) |
			((Buf[Idx+6]&0xFFL)<<48) |
			((Buf[Idx+7]&0xFFL)<<56);
	}

	static final void Save_UINT64(byte[] Res, int Idx, long V)
	{
		Idx <<= 3;
		Res[Idx] = (byte) (V&0xFF);
		Res[Idx+1] = (byte)((V&0xFF00L)>>>8);
		Res[Idx+2] = (byte)((V&0xFF0000L)>>>16);
		Res[Idx+3] = (byte)((V&0xFF000000L)>>>24);
		Res[Idx+4] = (byte)((V&0xFF00000000L)>>>32);
		Res[Idx+5] = (byte)((V&0xFF0000000000L)>>>40);
		Res[Idx+6] = (byte)((V&0xFF000000000000L)>>>48);
		Res[Idx+7] = (byte)((V&0xFF00000000000000L)>>>56);
	}

	static final int CRC32(byte[] Arr){
		// A null array is passed through with length 0.
		return SBCRC.CRC32(Arr, 0, ((Arr != null) ? Arr.length : 0));
	}

	static final int CRC32(long[] Arr){
		int i;
		int Result;
		byte[] Buf=new byte[0];
		byte[][] tbuf;

		// Each long becomes 8 little-endian bytes, so a null or empty array yields a CRC over zero
		// bytes.
		Buf= new byte[((Arr != null) ? Arr.length : 0) << 3];
		for (i = 0; i <= ((Arr != null) ? Arr.length : 0) - 1; i++) {
			Save_UINT64(Buf, i, Arr[i]);
		}

		Result = SBCRC.CRC32(Buf, 0, Buf.length);
		tbuf=new byte[1][]; tbuf[0]=Buf;
		SBUtils.ReleaseArray(tbuf);
		Buf=tbuf[0];
		return Result;
	}

	static final int CRC32(int[] Arr){
		int i;
		int Result;
		byte[] Buf=new byte[0];
		byte[][] tbuf;

		// Exactly 44 entries are serialized, so Arr must hold at least 44 ints or the loop throws
		// ArrayIndexOutOfBoundsException.
		Buf=new byte[44*4];
		for (i=0; i<=43;i++)
			Save_UINT32(Buf,i,Arr[i]);
		Result = SBCRC.CRC32(Buf, 0, Buf.length);
		tbuf=new byte[1][]; tbuf[0]=Buf;
		SBUtils.ReleaseArray(tbuf);
		Buf=tbuf[0];
		return Result;
	}	

	/**
	 * Big-endian store at a byte offset, unlike Save_UINT32, which takes a word index:
	 * V=0x11223344 puts 0x11 at StartIndex and 0x44 at StartIndex+3.
	 */
	static final void STORE_UINT32_REVERSED(byte[] Arr, int StartIndex, int V){
		Arr[StartIndex+3]=(byte)(V&0xFF);
		Arr[StartIndex+2]=(byte)((V&0xFF00)>>>8);
		Arr[StartIndex+1]=(byte)((V&0xFF0000)>>>16);		
		Arr[StartIndex]=(byte)((V&0xFF000000)>>>24);
	} 

	/**
	 * Unsigned comparison. Values at or above 2^63 order above all smaller ones.
	 */
	static final int Cmp64(long V1, long V2){
		if (Long.compareUnsigned(V2, V1) < 0)
			return 1;
		else if (V2==V1)
			return 0;
		else
			return -1;
	}

	/**
	 * Copies all of Src into Dst starting at 0, so Dst must be at least as long; a null Src copies
	 * nothing.
	 */
	static final void Copy_Array(byte[] Dst, byte[] Src){
		int i;

		for (i=0; i<=((Src != null) ? Src.length : 0)-1; i++)
			Dst[i]= (byte) (Src[i]&0xFF);
	}

	static final void Copy_Array(byte[] Dst, int StartIndex, byte[] Src, int Qnt){
		int i;

		for (i=0; i<=Qnt-1; i++)
			Dst[StartIndex+i]= (byte) (Src[i]&0xFF);
	}

	static final void Copy_Array(byte[] Dst, int OffsetDst, byte[] Src, int OffsetSrc, int Qnt){
		int i;

		for (i=0; i<=Qnt-1; i++)
			Dst[OffsetDst+i]= (byte) (Src[OffsetSrc+i]&0xFF);
	}

	/**
	 * Writes into the holder's element Dst[0], which must already be at least as long as Src.
	 */
	static final void Copy_Array(long[][] Dst, long[] Src){
		int i;

		for (i=0; i<=((Src != null) ? Src.length : 0)-1; i++)
			Dst[0][i]=Src[i];
	}

	static final void Clear_Array(byte[] Dst, int OffsetDst, int nBytes){
		int i;

		for (i=0; i<=nBytes-1; i++)
			Dst[i+OffsetDst]=0;
	}

	static final void Clear_Array(byte[] Dst){
		int i;

		for (i=0; i<=((Dst != null) ? Dst.length : 0)-1; i++)
			Dst[i]=0;
	}

	/**
	 * Binary long division on the unsigned value A, taking bits from the top down and subtracting
	 * B whenever the remainder reaches it; A=10, B=3 gives remainders 1, 2, 5-3=2, 4-3=1, so the
	 * result is 1.
	 */
	static final long Calc_MOD(long A, long B){
		int i;
		long D;
		long Result = 0;

		D=A;
		for (i=1;i<=64;i++){
			Result=(Result<<1)|((D>>>63)&1);
			if (Cmp64(Result, B) >= 0) Result-=B;
			D<<=1;
		}

		return Result;
	}

	static final long Mult64(int V1, int V2){
		// Both operands are zero-extended, so the product is unsigned: V1=V2=-1 gives
		// 0xFFFFFFFE00000001.
		return (V1&0xFFFFFFFFL)*(V2&0xFFFFFFFFL);
	}

	public final static byte AES_BLOCK_LEN = 16;

	/**
	 * Fills the first nBytes of OutBuf[0] by AES-encrypting successive counter blocks under the
	 * expanded key Key; Idx separates the uses, with 0 used by PDF_Init and 1 by NH_Init.
	 */
	static final void KDF(byte[][] OutBuf, int[] Key, int Idx, int nBytes){		

		int i;
		byte[] inBuf = new byte[AES_BLOCK_LEN];
		byte[] keyBuf = new byte[AES_BLOCK_LEN];
		int Offset;
		byte ByteCount;

		for (i=0; i<=AES_BLOCK_LEN-1;i++)
			inBuf[i]=0;

		Offset=0;

		ByteCount=1;
		// Block layout: byte 15 holds the block counter, starting at 1, and byte 7 holds Idx; all
		// other bytes stay zero.
		inBuf[AES_BLOCK_LEN-1]=(byte)(ByteCount&0xFF);
		inBuf[7]=(byte)(Idx&0xFF);

		// One whole 16-byte block per pass; the counter is kept to 8 bits, so it wraps after block
		// 255.
		while (nBytes>=AES_BLOCK_LEN){
			SBAES.Encrypt128(inBuf, Key, keyBuf);			
			Copy_Array(OutBuf[0], Offset, keyBuf, AES_BLOCK_LEN);
			ByteCount++;
			Offset+=AES_BLOCK_LEN;
			nBytes-=AES_BLOCK_LEN;
			inBuf[AES_BLOCK_LEN-1]=(byte)(ByteCount&0xFF);
		}
		// A trailing partial request takes only the first nBytes of one more block.
		if (nBytes>0){
			SBAES.Encrypt128(inBuf, Key, keyBuf);
			Copy_Array(OutBuf[0], Offset, keyBuf, nBytes);
		}
	}

	/**
	 * Derives a 16-byte key with KDF index 0 and expands it into Ctx.PRF_Key, then encrypts the
	 * all-zero Ctx.Nonce into Ctx.Cache so that the cache already matches the stored nonce before
	 * the first PDF_gen_XOR.
	 */
	static final void PDF_Init(TPDFContext Ctx, int[] PRF_Key)
	{
		byte[] key = new byte[AES_BLOCK_LEN];
		byte[] buf = new byte[0];
		byte[][] tbuf = new byte[1][];
		int i;

		buf=new byte[AES_BLOCK_LEN];
		tbuf=new byte[1][]; tbuf[0]=buf;
		KDF(tbuf, PRF_Key, 0, AES_BLOCK_LEN);
		buf=tbuf[0];

		for (i=0; i<=buf.length-1; i++)
			key[i]=(byte)(buf[i]&0xFF);

		SBAES.ExpandKeyForEncryption128(key, Ctx.PRF_Key);

		for (i=0; i<=AES_BLOCK_LEN-1;i++)
			Ctx.Nonce[i]=0;
		SBAES.Encrypt128(Ctx.Nonce, Ctx.PRF_Key, Ctx.Cache);
		tbuf=new byte[1][]; tbuf[0]=buf;
		SBUtils.ReleaseArray(tbuf);
		buf=tbuf[0];
	}

	/**
	 * XORs into Buf[0] a pad taken from the AES encryption of an 8-byte nonce, re-encrypting only
	 * when the nonce differs from the one cached in Ctx.
	 */
	static final void PDF_gen_XOR(TPDFContext Ctx, byte[] Nonce, byte[][] Buf, int UMAC_OutputLen)
	{		

		byte[] tmpNonceLo = new byte[0];		
		byte[] wnonce = new byte[0];
		byte[][] tbuf1;
		byte[][] tbuf2;
		int MaxSize, MinSize, PS;

		tmpNonceLo=new byte[sizeof_UINT32];
		wnonce=new byte[sizeof_UINT64];

		Clear_Array(wnonce);
		// Copies at most 8 nonce bytes, and missing bytes stay zero.
		for (PS=0; PS<=SBUtils.Min((wnonce != null) ? wnonce.length : 0, (Nonce != null) ? Nonce.length : 0)-1; PS++)
			wnonce[PS]=(byte)(Nonce[PS]&0xFF);

		/* Low nonce bits select which part of the cached block is used */
		if (UMAC_OutputLen == sizeof_UINT32)
			MaxSize = 3;
		else if (UMAC_OutputLen == sizeof_UINT64)
			MaxSize = 1;
		else
			MaxSize = 0;

		// For 4-byte tags, the low 2 bits of nonce byte 7 pick one of four 32-bit words of the
		// cache, and for 8-byte tags the low bit picks one of two 64-bit halves; a last byte of
		// 0x06 with a 4-byte tag gives MinSize=2, which is cache bytes 8..11.
		if (MaxSize == 0)
			MinSize = 0;
		else
			MinSize = wnonce[sizeof_UINT64-1]&MaxSize;

		Save_UINT32(tmpNonceLo,0, Get_UINT32(wnonce, 1));
		// Clears those selector bits in the top byte of word 1, so nonces that differ only in them
		// map to the same AES input and reuse one cached block.
		tmpNonceLo[sizeof_UINT32-1] = (byte)(tmpNonceLo[sizeof_UINT32-1]&0xFF&(~MaxSize&0xFF));

		// Only words 0 and 1 of Ctx.Nonce are ever changed; words 2 and 3 stay zero from PDF_Init.
		if (Get_UINT32(Ctx.Nonce, 1)!=Get_UINT32(tmpNonceLo, 0) || Get_UINT32(Ctx.Nonce, 0)!=Get_UINT32(wnonce, 0)){
			Save_UINT32(Ctx.Nonce, 0, Get_UINT32(wnonce, 0));
			Save_UINT32(Ctx.Nonce, 1, Get_UINT32(tmpNonceLo, 0));
			SBAES.Encrypt128(Ctx.Nonce, Ctx.PRF_Key, Ctx.Cache);
		}

		// A 16-byte tag takes the whole block, a 12-byte tag the first 12 bytes, and 8- or 4-byte
		// tags the selected slice; any other length leaves Buf untouched.
		switch(UMAC_OutputLen){
		case 16:
			Save_UINT64(Buf[0], 0, Get_UINT64(Buf[0], 0)^Get_UINT64(Ctx.Cache, 0));
			Save_UINT64(Buf[0], 1, Get_UINT64(Buf[0], 1)^Get_UINT64(Ctx.Cache, 1));
			break;
		case 12:
			Save_UINT64(Buf[0], 0, Get_UINT64(Buf[0], 0)^Get_UINT64(Ctx.Cache, 0));
			Save_UINT32(Buf[0], 2, Get_UINT32(Buf[0], 2)^Get_UINT32(Ctx.Cache, 2));
			break;
		case 8:
			Save_UINT64(Buf[0], 0, Get_UINT64(Buf[0], 0)^Get_UINT64(Ctx.Cache, MinSize));
			break;
		case 4:
			Save_UINT32(Buf[0], 0, Get_UINT32(Buf[0], 0)^Get_UINT32(Ctx.Cache, MinSize));
			break;			
		}
		tbuf1=new byte[1][];tbuf1[0]=tmpNonceLo;
		tbuf2=new byte[1][];tbuf2[0]=wnonce;
		SBUtils.ReleaseArrays(tbuf1,tbuf2);
		tmpNonceLo=tbuf1[0];
		wnonce=tbuf2[0];
	}

	static final void NH_Reset(TNHContext Ctx)
	{
		// Next_Data_Empty counts the bytes currently buffered in Data, and Bytes_Hashed is the
		// number already fed through NH.
		Ctx.Bytes_Hashed = 0;
		Ctx.Next_Data_Empty = 0;

		int i;		

		for (i=0; i<=((Ctx.Data != null) ? Ctx.Data.length : 0)-1; i++)
			Ctx.Data[i]=0;

		for (i=0; i<=((Ctx.State != null) ? Ctx.State.length : 0)-1; i++)
			Ctx.State[i]=0;		
	}

	static final void Endian_Convert_if_LE_4(byte[][] Buf, int Idx, int Num_Items)
	{
		int i;

		// Byte-swaps Num_Items 32-bit words in place starting at word index Idx.
		for (i=0; i<=Num_Items-1; i++)
			Save_UINT32(Buf[0], Idx+i, SBUtils.SwapUInt32(Get_UINT32(Buf[0], Idx+i)));
	}

	/* Reverses the byte order of a 64-bit value */
	static final long SwapUInt64(long V)
	{
		// Swaps each half and exchanges them, so 0x0102030405060708 becomes 0x0807060504030201.
		return ((SBUtils.SwapUInt32((int)(V&0xFFFFFFFFL))&0xFFFFFFFFL)<<32) | (SBUtils.SwapUInt32((int)(V>>>32))&0xFFFFFFFFL);
	}

	static final void Endian_Convert_if_LE_8(long[][] Buf, int Idx, int Num_Items)
	{
		int i;

		for (i=0; i<=Num_Items-1; i++)
			Buf[0][Idx+i]= SwapUInt64(Buf[0][Idx+i]);
	}

	static final void NH_Init(TNHContext Ctx, int[] key)
	{
		int[] PRF_Key = new int[44];
		byte[][] tbuf1 = new byte[1][];

		// Key is copied into a 44-entry array, which is the expanded AES-128 key size KDF encrypts
		// with.
		system.fpc_copy_shallow_array(key, PRF_Key, -1, -1);

		tbuf1=new byte[1][]; tbuf1[0]=Ctx.NH_Key; 
		// KDF index 1 fills the whole existing NH_Key array, so its length sets how much key
		// material is made.
		KDF(tbuf1, PRF_Key, 1, (Ctx.NH_Key != null) ? Ctx.NH_Key.length : 0);
		Ctx.NH_Key=tbuf1[0];

		tbuf1=new byte[1][]; tbuf1[0]=Ctx.NH_Key; 
		// After the swap, the little-endian reads in the NH kernels see each KDF word as
		// big-endian.
		Endian_Convert_if_LE_4(tbuf1, 0, ((Ctx.NH_Key != null) ? Ctx.NH_Key.length : 0)/4);
		Ctx.NH_Key=tbuf1[0];

		// Leaves the context ready for NH_Update.
		NH_Reset(Ctx);
	}

	/**
	 * One-lane NH: for every 32-byte chunk, adds to the running sum the products
	 * (m[j]+k[j])*(m[j+4]+k[j+4]) for j=0..3, where additions wrap at 32 bits and the sum wraps at
	 * 64 bits.
	 */
	static final void NH_Aux4(byte[] NH_Key, int Key_Offset, byte[] Buf, int BufOffset, long[][] State, int nBytes)
	{
		NHAux4Vars NHAux4Var = new NHAux4Vars();
		int H1, H2;
		int C;

		NHAux4Var.NH_Key = NH_Key;
		NHAux4Var.Buf = Buf;

		// Only whole 32-byte chunks are processed, and any remainder under 32 bytes is ignored, so
		// callers pass multiples of 32.
		C = nBytes >>> 5;
		NHAux4Var.Kx = Key_Offset;
		NHAux4Var.Dx = BufOffset;
		NHAux4Var.K = 0;
		NHAux4Var.D = 0;

		long H = State[0][0];

		while (C > 0) {
			H1 = aux4GetBuf(NHAux4Var, 0x0000);
			H2 = aux4GetBuf(NHAux4Var, 0x0004);
			H += SBUMAC.Mult64(((H1 + aux4GetKey(NHAux4Var, 0x0000))), ((H2 + aux4GetKey(NHAux4Var, 0x0004))));
			H1 = aux4GetBuf(NHAux4Var, 0x0001);
			H2 = aux4GetBuf(NHAux4Var, 0x0005);
			H += SBUMAC.Mult64(((H1 + aux4GetKey(NHAux4Var, 0x0001))), ((H2 + aux4GetKey(NHAux4Var, 0x0005))));
			H1 = aux4GetBuf(NHAux4Var, 0x0002);
			H2 = aux4GetBuf(NHAux4Var, 0x0006);
			H += SBUMAC.Mult64(((H1 + aux4GetKey(NHAux4Var, 0x0002))), ((H2 + aux4GetKey(NHAux4Var, 0x0006))));
			H1 = aux4GetBuf(NHAux4Var, 0x0003);
			H2 = aux4GetBuf(NHAux4Var, 0x0007);
			H += SBUMAC.Mult64(((H1 + aux4GetKey(NHAux4Var, 0x0003))), ((H2 + aux4GetKey(NHAux4Var, 0x0007))));

			// Data and key advance together by 8 words, which is 32 bytes.
			NHAux4Var.D += 8;
			NHAux4Var.K += 8;        
			C--;
		}
		State[0][0] = H;
	}

	public static final int aux4GetBuf(NHAux4Vars frame, int Idx) {
		// Dx and Kx are byte offsets; Idx plus the running D or K is a word index from there.
		return Get_UINT32(frame.Buf, frame.Dx, Idx + frame.D);
	}

	public static final int aux4GetKey(NHAux4Vars frame, int Idx) {
		return Get_UINT32(frame.NH_Key, frame.Kx, Idx + frame.K);
	}

	/**
	 * Two-lane NH: lane 2 repeats lane 1 with the key shifted by 4 words, so the key must extend
	 * 16 bytes past the data.
	 */
	static final void NH_Aux8(byte[] NH_Key, int Key_Offset, byte[] Buf, int BufOffset, long[][] State, int nBytes)
	{
		NHAux8Vars NHAux8Var = new NHAux8Vars();
		int C;
		int H1, H2;
		int nK0, nK1, nK2, nK3; 

		NHAux8Var.NH_Key = NH_Key;
		NHAux8Var.Buf = Buf;

		C = nBytes >>> 5;
		NHAux8Var.Kx = Key_Offset;
		NHAux8Var.Dx = BufOffset;
		NHAux8Var.K = 0;
		NHAux8Var.D = 0;

		long H1a = State[0][0];
		long H2a = State[0][1];

		nK0 = aux8GetKey(NHAux8Var, 0x0000);
		nK1 = aux8GetKey(NHAux8Var, 0x0001);
		nK2 = aux8GetKey(NHAux8Var, 0x0002);
		nK3 = aux8GetKey(NHAux8Var, 0x0003);

		while (C > 0) {
			H1 = aux8GetBuf(NHAux8Var, 0x0000); H2 = aux8GetBuf(NHAux8Var,0x0004);
			H1a += SBUMAC.Mult64((H1 + nK0), (H2 + aux8GetKey(NHAux8Var,0x0004)));
			H2a += SBUMAC.Mult64((aux8GetKey(NHAux8Var,0x0004) + H1), (aux8GetKey(NHAux8Var,0x0008) + H2));
			H1 = aux8GetBuf(NHAux8Var, 0x0001); H2 = aux8GetBuf(NHAux8Var,0x0005);
			H1a += SBUMAC.Mult64((H1 + nK1), (H2 + aux8GetKey(NHAux8Var,0x0005)));
			H2a += SBUMAC.Mult64((aux8GetKey(NHAux8Var,0x0005) + H1), (aux8GetKey(NHAux8Var,0x0009) + H2));
			H1 = aux8GetBuf(NHAux8Var, 0x0002); H2 = aux8GetBuf(NHAux8Var,0x0006);
			H1a += SBUMAC.Mult64((H1 + nK2), (H2 + aux8GetKey(NHAux8Var,0x0006)));
			H2a += SBUMAC.Mult64((aux8GetKey(NHAux8Var,0x0006) + H1), (aux8GetKey(NHAux8Var,0x000A) + H2));
			H1 = aux8GetBuf(NHAux8Var, 0x0003); H2 = aux8GetBuf(NHAux8Var,0x0007);
			H1a += SBUMAC.Mult64((H1 + nK3), (H2 + aux8GetKey(NHAux8Var,0x0007)));
			H2a += SBUMAC.Mult64((aux8GetKey(NHAux8Var,0x0007) + H1), (aux8GetKey(NHAux8Var,0x000B) + H2));
			// Key words 8..11 of this chunk are words 0..3 of the next one once K advances by 8,
			// so they are carried over instead of reread.
			nK0 = aux8GetKey(NHAux8Var, 0x0008);
			nK1 = aux8GetKey(NHAux8Var, 0x0009);
			nK2 = aux8GetKey(NHAux8Var, 0x000A);
			nK3 = aux8GetKey(NHAux8Var, 0x000B);

			NHAux8Var.D += 8;
			NHAux8Var.K += 8;
			C--;
		}
		State[0][0] = H1a;
		State[0][1] = H2a;
	}

	public static final int aux8GetBuf(NHAux8Vars frame, int Idx) {
		return Get_UINT32(frame.Buf, frame.Dx, Idx + frame.D);
	}

	public static final int aux8GetKey(NHAux8Vars frame, int Idx) {
		return Get_UINT32(frame.NH_Key, frame.Kx, Idx + frame.K);
	}

	/**
	 * Three-lane NH with key shifts of 0, 4 and 8 words; the key must extend 32 bytes past the
	 * data.
	 */
	static final void NH_Aux12(byte[] NH_Key, int Key_Offset, byte[] Buf, int BufOffset, long[][] State, int nBytes)
	{
		NHAux12Vars NHAux12Var = new NHAux12Vars();
		int H1, H2;
		int C;
		int nK0, nK1, nK2, nK3, nK4, nK5, nK6, nK7;

		NHAux12Var.NH_Key = NH_Key;
		NHAux12Var.Buf = Buf;

		C = nBytes >>> 5;
		NHAux12Var.Kx = Key_Offset;
		NHAux12Var.Dx = BufOffset;
		NHAux12Var.K = 0;
		NHAux12Var.D = 0;

		long H1a = State[0][0];
		long H2a = State[0][1];
		long H3 = State[0][2];

		nK0 = aux12GetKey(NHAux12Var, 0x0000);
		nK1 = aux12GetKey(NHAux12Var, 0x0001);
		nK2 = aux12GetKey(NHAux12Var, 0x0002);
		nK3 = aux12GetKey(NHAux12Var, 0x0003);
		nK4 = aux12GetKey(NHAux12Var, 0x0004);
		nK5 = aux12GetKey(NHAux12Var, 0x0005);
		nK6 = aux12GetKey(NHAux12Var, 0x0006);
		nK7 = aux12GetKey(NHAux12Var, 0x0007);

		while (C > 0) {
			H1 = aux12GetBuf(NHAux12Var, 0x0000); H2 = aux12GetBuf(NHAux12Var, 0x0004);
			H1a += SBUMAC.Mult64(H1 + nK0, H2 + nK4);
			// nK0 is overwritten only after lane 1 has used the old value, so the order of these
			// steps matters.
			nK0 = aux12GetKey(NHAux12Var, 0x0008);
			H2a += SBUMAC.Mult64(nK4 + H1, nK0 + H2);
			H3 += SBUMAC.Mult64(nK0 + H1, aux12GetKey(NHAux12Var, 0x000C) + H2);
			H1 = aux12GetBuf(NHAux12Var, 0x0001); H2 = aux12GetBuf(NHAux12Var, 0x0005);
			H1a += SBUMAC.Mult64(H1 + nK1, H2 + nK5);
			nK1 = aux12GetKey(NHAux12Var, 0x0009);
			H2a += SBUMAC.Mult64(nK5 + H1, nK1 + H2);
			H3 += SBUMAC.Mult64(nK1 + H1, aux12GetKey(NHAux12Var, 0x000D) + H2);
			H1 = aux12GetBuf(NHAux12Var, 0x0002); H2 = aux12GetBuf(NHAux12Var, 0x0006);
			H1a += SBUMAC.Mult64(H1 + nK2, H2 + nK6);
			nK2 = aux12GetKey(NHAux12Var, 0x000A);
			H2a += SBUMAC.Mult64(nK6 + H1, nK2 + H2);
			H3 += SBUMAC.Mult64(nK2 + H1, aux12GetKey(NHAux12Var, 0x000E) + H2);
			H1 = aux12GetBuf(NHAux12Var, 0x0003); H2 = aux12GetBuf(NHAux12Var, 0x0007);
			H1a += SBUMAC.Mult64(H1 + nK3, H2 + nK7);
			nK3 = aux12GetKey(NHAux12Var, 0x000B);
			H2a += SBUMAC.Mult64(nK7 + H1, nK3 + H2);
			H3 += SBUMAC.Mult64(nK3 + H1, aux12GetKey(NHAux12Var, 0x000F) + H2);
			nK4 = aux12GetKey(NHAux12Var, 0x000C);
			nK5 = aux12GetKey(NHAux12Var, 0x000D);
			nK6 = aux12GetKey(NHAux12Var, 0x000E);
			nK7 = aux12GetKey(NHAux12Var, 0x000F);

			NHAux12Var.D += 8;
			NHAux12Var.K += 8;
			C--;
		}
		State[0][0] = H1a;
		State[0][1] = H2a;
		State[0][2] = H3;
	}

	public static final int aux12GetBuf(NHAux12Vars frame, int Idx) {
		return Get_UINT32(frame.Buf, frame.Dx, Idx + frame.D);
	}

	public static final int aux12GetKey(NHAux12Vars frame, int Idx) {
		return Get_UINT32(frame.NH_Key, frame.Kx, Idx + frame.K);
	}

	/**
	 * Four-lane NH with key shifts of 0, 4, 8 and 12 words; the key must extend 48 bytes past the
	 * data.
	 */
	static final void NH_Aux16(byte[] NH_Key, int Key_Offset, byte[] Buf, int BufOffset, long[][] State, int nBytes)
	{        
		NHAux16Vars NHAux16Var = new NHAux16Vars();
		int C, H1, H2;
		int nK0, nK1, nK2, nK3, nK4, nK5, nK6, nK7, nK8, nK9, nK10, nK11;
		int nK12, nK13, nK14, nK15;

		NHAux16Var.NH_Key = NH_Key;
		NHAux16Var.Buf = Buf;

		C = nBytes >>> 5;
		NHAux16Var.Kx = Key_Offset;
		NHAux16Var.Dx = BufOffset;
		NHAux16Var.K = 0;
		NHAux16Var.D = 0;

		long H1a = State[0][0];
		long H2a = State[0][1];
		long H3a = State[0][2];
		long H4 = State[0][3];

		nK0 = aux16GetKey(NHAux16Var, 0x0000);
		nK1 = aux16GetKey(NHAux16Var, 0x0001);
		nK2 = aux16GetKey(NHAux16Var, 0x0002);
		nK3 = aux16GetKey(NHAux16Var, 0x0003);
		nK4 = aux16GetKey(NHAux16Var, 0x0004);
		nK5 = aux16GetKey(NHAux16Var, 0x0005);
		nK6 = aux16GetKey(NHAux16Var, 0x0006);
		nK7 = aux16GetKey(NHAux16Var, 0x0007);
		nK8 = aux16GetKey(NHAux16Var, 0x0008);
		nK9 = aux16GetKey(NHAux16Var, 0x0009);
		nK10 = aux16GetKey(NHAux16Var, 0x000A);
		nK11 = aux16GetKey(NHAux16Var, 0x000B);

		while (C > 0) {
			H1 = aux16GetBuf(NHAux16Var, 0x0000); H2 = aux16GetBuf(NHAux16Var, 0x0004);
			nK12 = aux16GetKey(NHAux16Var, 0x000C);
			H1a += SBUMAC.Mult64((nK0 + H1), (nK4 + H2));
			H2a += SBUMAC.Mult64((nK4 + H1), (nK8 + H2));
			H3a += SBUMAC.Mult64((nK8 + H1), (nK12 + H2));
			H4 += SBUMAC.Mult64((nK12 + H1), (aux16GetKey(NHAux16Var, 0x0010) + H2));
			H1 = aux16GetBuf(NHAux16Var, 0x0001); H2 = aux16GetBuf(NHAux16Var, 0x0005);
			nK13 = aux16GetKey(NHAux16Var, 0x000D);
			H1a += SBUMAC.Mult64((nK1 + H1), (nK5 + H2));
			H2a += SBUMAC.Mult64((nK5 + H1), (nK9 + H2));
			H3a += SBUMAC.Mult64((nK9 + H1), (nK13 + H2));
			H4 += SBUMAC.Mult64((nK13 + H1), (aux16GetKey(NHAux16Var, 0x0011) + H2));
			H1 = aux16GetBuf(NHAux16Var, 0x0002); H2 = aux16GetBuf(NHAux16Var, 0x0006);
			nK14 = aux16GetKey(NHAux16Var, 0x000E);
			H1a += SBUMAC.Mult64((nK2 + H1), (nK6 + H2));
			H2a += SBUMAC.Mult64((nK6 + H1), (nK10 + H2));
			H3a += SBUMAC.Mult64((nK10 + H1), (nK14 + H2));
			H4 += SBUMAC.Mult64((nK14 + H1), (aux16GetKey(NHAux16Var, 0x0012) + H2));
			H1 = aux16GetBuf(NHAux16Var, 0x0003); H2 = aux16GetBuf(NHAux16Var, 0x0007);
			nK15 = aux16GetKey(NHAux16Var, 0x000F);
			H1a += SBUMAC.Mult64((nK3 + H1), (nK7 + H2));
			H2a += SBUMAC.Mult64((nK7 + H1), (nK11 + H2));
			H3a += SBUMAC.Mult64((nK11 + H1), (nK15 + H2));
			H4 += SBUMAC.Mult64((nK15 + H1), (aux16GetKey(NHAux16Var, 0x0013) + H2));
			// The 12-word key window slides by 8: words 8..15 become 0..7, and words 16..19 are
			// loaded as the new 8..11.
			nK0 = nK8;
			nK1 = nK9;
			nK2 = nK10;
			nK3 = nK11;
			nK4 = nK12;
			nK5 = nK13;
			nK6 = nK14;
			nK7 = nK15;
			nK8 = aux16GetKey(NHAux16Var, 0x0010);
			nK9 = aux16GetKey(NHAux16Var, 0x0011);
			nK10 = aux16GetKey(NHAux16Var, 0x0012);
			nK11 = aux16GetKey(NHAux16Var, 0x0013);

			NHAux16Var.D += 8;
			NHAux16Var.K += 8;
			C--;
		}
		State[0][0] = H1a;
		State[0][1] = H2a;
		State[0][2] = H3a;
		State[0][3] = H4;
	}

	public static final int aux16GetBuf(NHAux16Vars frame, int Idx) {
		return Get_UINT32(frame.Buf, frame.Dx, Idx + frame.D);
	}

	public static final int aux16GetKey(NHAux16Vars frame, int Idx) {
		return Get_UINT32(frame.NH_Key, frame.Kx, Idx + frame.K);
	}

	static final void NH_Aux(byte[] NH_Key, int Key_Offset, byte[] Buf, int BufOffset, long[][] State, int nBytes, int UMAC_OutputLen)
	{         
		long[][] bufState = new long[1][];

		// The tag length picks the number of lanes, from 1 to 4; any other length leaves State
		// unchanged.
		switch(UMAC_OutputLen){

		case 16:
			bufState = new long[1][];bufState[0]=State[0];
			NH_Aux16(NH_Key, Key_Offset, Buf, BufOffset, bufState, nBytes);
			State[0]=bufState[0];
			break;
		case 12:
			bufState = new long[1][];bufState[0]=State[0];
			NH_Aux12(NH_Key, Key_Offset, Buf, BufOffset, bufState, nBytes);
			State[0]=bufState[0];
			break;
		case 8:
			bufState = new long[1][];bufState[0]=State[0];
			NH_Aux8(NH_Key, Key_Offset, Buf, BufOffset, bufState, nBytes);
			State[0]=bufState[0];			
			break;
		case 4:
			bufState = new long[1][];bufState[0]=State[0];
			NH_Aux4(NH_Key, Key_Offset, Buf, BufOffset, bufState, nBytes);
			State[0]=bufState[0];			
			break;
		}
	}

	static final void NH_Transform(TNHContext HC, byte[] Buf, int BufOffset, int nBytes, int UMAC_OutputLen)
	{
		long[][] bufState = new long[1][];bufState[0]=HC.State;
		// Bytes_Hashed is used as the key byte offset, so the key position tracks the data
		// position; callers advance Bytes_Hashed only after this call.
		NH_Aux(HC.NH_Key, HC.Bytes_Hashed, Buf, BufOffset, bufState, nBytes, UMAC_OutputLen);
		HC.State=bufState[0];
	}

	/**
	 * Buffers input into 64-byte blocks: with 40 buffered and 100 new, 24 complete the buffer, 64
	 * go straight through, and 12 are left buffered, so Bytes_Hashed grows by 128.
	 */
	static final void NH_Update(TNHContext HC, byte[] Buf, int StartIndex, int nBytes, int UMAC_OutputLen)
	{

		int Bytes_Processed;
		int nBType;
		int nCType;
		int nEmpty;

		nBType = nBytes;
		Bytes_Processed = 0;
		nEmpty = HC.Next_Data_Empty;
		if (nEmpty + nBType >= HASH_BUF_BYTES){
			if (nEmpty != 0) {
				/* Fill the input buffer */
				nCType = HASH_BUF_BYTES - nEmpty;
				Copy_Array(HC.Data, nEmpty, Buf, StartIndex, nCType);
				NH_Transform(HC, HC.Data, 0, HASH_BUF_BYTES, UMAC_OutputLen);
				/* Track how much remains to be done */
				nBType -= nCType;
				HC.Bytes_Hashed += HASH_BUF_BYTES;
				Bytes_Processed += nCType;
			}

			if (nBType >= HASH_BUF_BYTES){
				// Rounds down to a multiple of 64, e.g. 76 becomes 64.
				nCType = nBType & ~(HASH_BUF_BYTES-1);
				NH_Transform(HC, Buf, StartIndex + Bytes_Processed, nCType, UMAC_OutputLen);

				/* Track how much remains to be done */
				nBType -= nCType;
				HC.Bytes_Hashed += nCType;
				Bytes_Processed += nCType;
			}
			nEmpty = 0;
		}

		// The leftover bytes, always fewer than 64, go into Data after any bytes already buffered.
		Copy_Array(HC.Data, nEmpty, Buf, StartIndex + Bytes_Processed, nBType);
		HC.Next_Data_Empty = nEmpty + nBType;
	}

	static final void NH_Final(TNHContext HC, byte[][] Res, int UMAC_OutputLen)
	{
		int Padded_Len;
		long Bits_Hashed;
		int i;


		int z = HC.Next_Data_Empty + L1_PAD_BOUNDARY - 1;
		if (HC.Next_Data_Empty == 0) {
			/* If we have added nothing since last reset */
			if (HC.Bytes_Hashed == 0){
				/* If the input is empty, use a 32-byte padding */
				Padded_Len = L1_PAD_BOUNDARY;
				Clear_Array(HC.Data, 0, Padded_Len);
				NH_Transform(HC, HC.Data, 0, Padded_Len, UMAC_OutputLen);
			}
		}
		else {
			// With 12 bytes buffered, z=43 and Padded_Len=32, so bytes 12..31 are zeroed before
			// hashing.
			Padded_Len = (z & ~(L1_PAD_BOUNDARY-1));
			Clear_Array(HC.Data, HC.Next_Data_Empty, Padded_Len-HC.Next_Data_Empty);          
			NH_Transform(HC, HC.Data, 0, Padded_Len, UMAC_OutputLen);            
			// Only the real bytes count toward the length, and they are added after the transform
			// because it used the old value as the key offset.
			HC.Bytes_Hashed += HC.Next_Data_Empty; 
		}			

		// The message length in bits is added to every lane, and each lane is stored as a
		// little-endian 64-bit word in Res[0].
		Bits_Hashed = HC.Bytes_Hashed << 3;
		for (i = 0; i <= ((HC.State != null) ? HC.State.length : 0)-1; i++) {
			Save_UINT64(Res[0], i, Bits_Hashed + HC.State[i]);
		}

		// Resets the context so it can start the next message.
		NH_Reset(HC);
	}

	/**
	 * One-shot NH over Buf with key offset 0; it starts each lane at the bit length and ignores
	 * Ctx's buffered state.
	 */
	static final void NH(TNHContext Ctx, byte[] Buf, int BufOffset, int Padded_Len, int Unpadded_Len, byte[][] Res, int UMAC_OutputLen)
	{
		long[] aRes = new long[0];
		int i;
		long[][] tRes =new long[1][];
		long Bits_Hashed;


		aRes = new long[UMAC_OutputLen/4];

		Bits_Hashed = Unpadded_Len << 3;

		for (i = 0; i <= aRes.length-1; i++) aRes[i] = Bits_Hashed & 0xFFFFFFFFL;

		tRes=new long[1][];tRes[0]=aRes;
		NH_Aux(Ctx.NH_Key,0,Buf,BufOffset,tRes,Padded_Len,UMAC_OutputLen);
		aRes=tRes[0];

		for (i = 0; i <= aRes.length-1; i++) {
			Save_UINT64(Res[0], i, aRes[i]);
		}
		tRes=new long[1][];tRes[0]=aRes;
		SBUtils.ReleaseArray(tRes);
		aRes=tRes[0];

	}

	/*---------------------------------------------------------------------*/
	/*------------- UMAC: USER MESSAGE AUTHENTICATION CODE ---------------*/
	/*---------------------------------------------------------------------*/

	/* UMAC uses AES-128 as the underlying cryptographic primitive.        */

	public final static byte UMAC_KEY_LEN = 16;

	/**
	 * Returns Cur*Key+Data reduced toward modulo 2^64-59; the result can still be at or above p64,
	 * which IP_Long corrects.
	 */
	static final long Poly64(long Cur, long Key, long Data)
	{
		int key_hi = (int)(Key >>> 32);
		int key_lo = (int)Key;
		int cur_hi = (int)(Cur >>> 32);
		int cur_lo = (int)Cur;
		long X;
		int x_lo, x_hi;
		long Res;
		long T;

		X = Mult64(key_hi, cur_lo) + Mult64(cur_hi, key_lo);
		x_lo = (int)X;
		x_hi = (int)(X >>> 32);
		// With Cur*Key = (kh*ch+x_hi)*2^64 + x_lo*2^32 + kl*cl, each 2^64 is replaced by 59.
		Res = ((x_hi & 0xFFFFFFFFL) + Mult64(key_hi, cur_hi)) * 59 + Mult64(key_lo, cur_lo);
		T = (x_lo & 0xFFFFFFFFL) << 32;
		Res += T;
		// A sum smaller than an addend is taken as a wrap past 2^64 and folded by adding 59. Cmp64
		// compares unsigned.
		if (Cmp64(Res, T) < 0) Res += 59;
		Res += Data;
		if (Cmp64(Res, Data) < 0) Res += 59;
		return Res;
	}

	/**
	 * Folds each stream's 64-bit little-endian word from Data_In[0] into Poly_Accum[i] under
	 * Poly_Key_8[i].
	 */
	static final void Poly_Hash(TUHASHContext Ctx, byte[][] Data_In, int Streams)
	{ 
		int i;
		long mask32 = 0xFFFFFFFFL;

		for (i=0; i<=Streams-1; i++)
				if (Get_UINT64(Data_In[0],i)>>>32==mask32){
					Ctx.Poly_Accum[i] = Poly64(Ctx.Poly_Accum[i],Ctx.Poly_Key_8[i], p64 -1);
				    Ctx.Poly_Accum[i] = Poly64(Ctx.Poly_Accum[i],Ctx.Poly_Key_8[i], (Get_UINT64(Data_In[0],i)-59));    
				}
				else
					Ctx.Poly_Accum[i] = Poly64(Ctx.Poly_Accum[i],Ctx.Poly_Key_8[i], Get_UINT64(Data_In[0],i));
	}

	static final long IP_Aux(long t, long[] ipkp, int StartIndex, long data)
	{
		// Splits data into four 16-bit pieces, high first, and multiplies each by one of four
		// consecutive keys; the sum wraps at 64 bits.
		t += ipkp[StartIndex] * ((data >>> 48) & 0xFFFF);
		t += ipkp[StartIndex+1] * ((data >>> 32) & 0xFFFF);
		t += ipkp[StartIndex+2] * ((data >>> 16) & 0xFFFF);
		t += ipkp[StartIndex+3] * (data & 0xFFFF);

		return t;
	}

	/* Reduces the inner-product sum modulo p36 */
	static final int IP_Reduce_P36(long t)
	{
		
		long  ret;

		/* Divide-and-conquer style mod 2^36-5 for final reduction */
		ret = ((t&m36) + 5 * (t>>>36));
		if (p36 <= ret) ret -= p36;
		// Only the low 32 bits of the reduced value are returned.
		return (int) ret;
	}

	/* Inner-product hash applied directly to the NH output */
	static final void IP_Short(TUHASHContext Ctx, byte[] NH_Res, byte[][] Res, int UMAC_OutputLen)
	{
		int i;
		int N;
		long t;

		// One word per 4 tag bytes, so a 16-byte tag gives i=0..3 and key groups 0..3, 4..7 and so
		// on.
		N=(UMAC_OutputLen/4)-1;
		for (i=0; i<=N; i++){
			t = IP_Aux(0, Ctx.IP_Keys, i<<2, Get_UINT64(NH_Res, i));            
			// The reduced value is XORed with IP_Trans word i and stored big-endian at byte 4*i of
			// Res[0].
			STORE_UINT32_REVERSED(Res[0],i<<2, IP_Reduce_P36(t) ^ (Get_UINT32(Ctx.IP_Trans, i)));
		}
	}

	/* Inner-product hash applied to the polynomial accumulators */
	static final void IP_Long(TUHASHContext Ctx, byte[][] Res, int Streams)
	{
		int i;
		long t;

		for (i=0; i<=Streams-1; i++){
			// A single subtraction completes the reduction that Poly64 leaves partial.
			if (Cmp64(Ctx.Poly_Accum[i],p64)>=0) Ctx.Poly_Accum[i] -= p64;
			t = IP_Aux(0, Ctx.IP_Keys, i<<2, Ctx.Poly_Accum[i]);
			STORE_UINT32_REVERSED(Res[0], i<<2, IP_Reduce_P36(t) ^ (Get_UINT32(Ctx.IP_Trans, i))); 
		}
	}

}
